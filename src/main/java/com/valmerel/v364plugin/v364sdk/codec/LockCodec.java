/*
 * Encodes one lock scan result into the map that the scan service sends on the lock stream. The
 * map carries name, MAC address, initialization flag, RSSI, device type and device version.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;

import java.util.HashMap;

public class LockCodec implements IFlutterCodec<ILockScanInfo> {

    @Override
    public HashMap encode(ILockScanInfo iLockScanInfo) {
        HashMap result = new HashMap();
        String name = iLockScanInfo.getLockName();
        String macAddress = iLockScanInfo.getMacAddress();
        int rssi = iLockScanInfo.getRssi();
        // A null name or MAC address is sent as an empty string, so Flutter always gets a string
        // for these two keys.
        result.put("name", name == null ? "" : name);
        result.put("macAddress", macAddress == null ? "" : macAddress);
        result.put("isInitialized", iLockScanInfo.isInitialized());
        result.put("rssi", rssi);
        // Sends the enum constant name after replaceAll removes matches of the regular expression
        // DeviceType.
        result.put("deviceType", iLockScanInfo.getDeviceType().name().replaceAll("DeviceType.", ""));
        result.put("deviceVersion", iLockScanInfo.getDeviceVersion());
        return result;
    }

    @Override
    public ILockScanInfo decode(HashMap map) {
        return null;
    }

}
