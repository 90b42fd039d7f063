/*
 * Wraps a lock's decoded read-device-info answer as an IDeviceInfo. Most getters pass one field of
 * the answer straight through. The version string, the gate info and the device type are derived
 * from the answer's raw values. No copy is kept, so each call reads the wrapped response.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadDeviceInfoResponse;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;
import com.valmerel.v364sdk.services.scanservice.model.DeviceType;

/**
 * A lock's device info, as its read-device-info answer gives it.
 */
class DeviceInfo implements IDeviceInfo {

    private final ReadDeviceInfoResponse response;

    DeviceInfo(ReadDeviceInfoResponse response) {
        this.response = response;
    }

    @Override
    public String getMacAddress() {
        return response.getMacAddress();
    }

    @Override
    public int getBatteryLevel() {
        return response.getBatteryLevel();
    }

    @Override
    public int getBatteryType() {
        return response.getBatteryType();
    }

    /**
     * The major version numbers then the minor one, joined by dots, e.g. "2.1.3".
     */
    @Override
    public String getVersionAsString() {
        // Each major number is followed by a dot and the minor number comes last: {2, 1} with
        // minor 3 gives "2.1.3", and an empty major array gives just "3".
        StringBuilder version = new StringBuilder();
        for (int number : response.getMajorVersion()) {
            version.append(number).append('.');
        }
        return version.append(response.getMinorVersion()).toString();
    }

    @Override
    public String getFirmwarePrefix() {
        return response.getFirmwarePrefix();
    }

    @Override
    public String getBoardName() {
        return response.getBoardName();
    }

    @Override
    public String getLoaderName() {
        return response.getLoaderName();
    }

    @Override
    public int getLogRecords() {
        return response.getLogRecords();
    }

    @Override
    public IGateInfo getGateInfo() {
        // The gate id is the first element and the customer id the second. Fewer than two elements
        // gives null, which updateBlacklist and resetToFactory treat as "no gate info". Any
        // further elements are ignored.
        final int[] gateInfo = response.getGateInfo();
        if (gateInfo.length < 2) {
            return null;
        }
        return new IGateInfo() {
            @Override
            public int getGateId() {
                return gateInfo[0];
            }

            @Override
            public int getCustomerId() {
                return gateInfo[1];
            }
        };
    }

    @Override
    public DeviceType getDeviceType() {
        // The raw type goes through DeviceType.fromValue, so what an unlisted value gives is up to
        // that method.
        return DeviceType.fromValue(response.getDeviceType());
    }

    @Override
    public int getDeviceVersion() {
        return response.getDeviceVersion();
    }
}
