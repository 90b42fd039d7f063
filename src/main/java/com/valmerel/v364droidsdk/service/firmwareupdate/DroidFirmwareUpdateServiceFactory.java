/*
 * Builds a new DroidFirmwareUpdateService after calling AndroidContext.getContext(); each call
 * gives a separate service with its own FirmwareBuilder.
 */
package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364sdk.services.exception.V364SdkException;

/**
 * Creates the firmware update service.
 */
public class DroidFirmwareUpdateServiceFactory {

    public DroidFirmwareUpdateService createFirmwareUpdateService() throws V364SdkException {
        AndroidContext.getContext();
        return new DroidFirmwareUpdateService();
    }
}
