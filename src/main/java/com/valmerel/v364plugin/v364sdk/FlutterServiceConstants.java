/*
 * Holds the method-name prefixes that group incoming Flutter calls by service; for example, every
 * command handled by the scan service begins with SCAN_.
 */
package com.valmerel.v364plugin.v364sdk;

public class FlutterServiceConstants {

    public static final String SCAN_SERVICES_PREFIX = "SCAN_";
    public static final String MOBILE_HERMES_SERVICE_PREFIX = "MOBILE_HERMES_";
    public static final String VALIDATION_SERVICES_PREFIX = "KEY_VALIDATION_";
    public static final String PREFERENCES_SERVICES_PREFIX = "PREFERENCES_";
    public static final String FIRMWARE_SERVICE_PREFIX = "FIRMWARE_SERVICE_";
    public static final String MOBILE_CREDENTIAL_SERVICE_PREFIX = "MOBILE_CREDENTIAL_";

}
