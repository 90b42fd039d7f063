package com.valmerel.v364sdk.services.scanservice.model;

/**
 * Receives the devices a scan finds.
 */
public interface IScanBTManagerEvent {

    void onF9000Found(IKeyScanInfo keyScanInfo);

    /**
     * The credential info is null unless a stored credential's gate is this lock.
     */
    void onLockFound(ILockScanInfo lockScanInfo, IMobileCredentialScanInfo mobileCredentialScanInfo);

    void onLegacyDeviceFound(ILegacyScanInfo legacyScanInfo);
}
