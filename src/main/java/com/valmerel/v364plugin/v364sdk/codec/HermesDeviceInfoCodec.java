/*
 * Flattens SDK device info into a string-keyed map for Flutter: MAC, battery, firmware version and
 * prefix, board and loader names, log records, optional gate identifiers, device type and version.
 * Only the encode direction builds a value.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;

import java.util.HashMap;

public class HermesDeviceInfoCodec implements IFlutterCodec<IDeviceInfo> {

    @Override
    public HashMap encode(IDeviceInfo iDeviceInfo) {
        HashMap deviceInfo = new HashMap();
        deviceInfo.put("macAddress", iDeviceInfo.getMacAddress());
        deviceInfo.put("batteryLevel", iDeviceInfo.getBatteryLevel());
        deviceInfo.put("batteryType", iDeviceInfo.getBatteryType());
        deviceInfo.put("fwVersion", iDeviceInfo.getVersionAsString());
        deviceInfo.put("fwPrefix", iDeviceInfo.getFirmwarePrefix());
        deviceInfo.put("boardName", iDeviceInfo.getBoardName());
        deviceInfo.put("loaderName", iDeviceInfo.getLoaderName());
        deviceInfo.put("logsRecords", iDeviceInfo.getLogRecords());
        // gateId and customerId are added only when gate info exists, so Flutter must handle both
        // keys being absent.
        if (iDeviceInfo.getGateInfo() != null) {
            deviceInfo.put("gateId", iDeviceInfo.getGateInfo().getGateId());
            deviceInfo.put("customerId", iDeviceInfo.getGateInfo().getCustomerId());
        }
        // Sends the enum constant name after replaceAll removes matches of the regular expression
        // DeviceType. (any one character may follow the word).
        deviceInfo.put("deviceType", iDeviceInfo.getDeviceType().name().replaceAll("DeviceType.", ""));
        deviceInfo.put("deviceVersion", iDeviceInfo.getDeviceVersion());
        return deviceInfo;
    }

    @Override
    public IDeviceInfo decode(HashMap map) {
        return null;
    }
}
