package com.valmerel.v364sdk.services.scanservice.model;

/**
 * Read-only values describing one smart key found by a scan.
 */
public interface IKeyScanInfo {
    String getName();
    String getUuid();
    KeySwState getKeySwState();
}
