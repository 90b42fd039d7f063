package com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes;

import com.valmerel.v364sdk.services.scanservice.model.DeviceType;

/**
 * What a Hermes lock reports of itself.
 */
public interface IDeviceInfo {
    String getMacAddress();
    int getBatteryLevel();
    int getBatteryType();
    String getVersionAsString();
    String getFirmwarePrefix();
    String getBoardName();
    String getLoaderName();
    int getLogRecords();

    /**
     * Null while the lock is not initialised as a gate.
     */
    IGateInfo getGateInfo();
    DeviceType getDeviceType();
    int getDeviceVersion();

    interface IGateInfo {
        int getGateId();
        int getCustomerId();
    }
}
