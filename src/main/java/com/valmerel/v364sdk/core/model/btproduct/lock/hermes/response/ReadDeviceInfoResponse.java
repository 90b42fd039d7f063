/*
 * Holds the device details decoded from a ReadDeviceInfo reply, as plain fields with getter and
 * setter pairs. ReadDeviceInfoResponseCodec fills every field through the setters in the order the
 * values arrive on the wire. The result it inherits from HermesResponse is copied in first. A
 * field that is never set keeps the Java default: 0 for int fields and null for strings, the map
 * and the arrays.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response;

import java.util.Map;

/**
 * Model class to represent the device information returned by a ReadDeviceInfo request
 */
public class ReadDeviceInfoResponse extends HermesResponse {

    /**
     * Fields have package access, so classes in this package can read or write them without the
     * accessors.
     */
    int level;
    int timeSerial;
    /**
     * Built from a decoded map of int pairs. A map header of 0 gives an empty map, not null.
     */
    Map<Integer, Integer> updateIdx;
    String firmwarePrefix;
    String boardName;
    String loaderName;
    int logRecords;
    /**
     * Its length equals the array header the codec decoded, so an empty array is possible.
     */
    int[] gateInfo;
    int batteryType;
    /**
     * An array of ints, unlike the single int in minorVersion; the codec reads its length from the
     * wire.
     */
    int[] majorVersion;
    int minorVersion;
    int batteryLevel;
    String macAddress;
    int deviceType;
    int deviceVersion;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTimeSerial() {
        return timeSerial;
    }

    public void setTimeSerial(int timeSerial) {
        this.timeSerial = timeSerial;
    }

    public Map<Integer, Integer> getUpdateIdx() {
        return updateIdx;
    }

    public void setUpdateIdx(Map<Integer, Integer> updateIdx) {
        this.updateIdx = updateIdx;
    }

    public String getFirmwarePrefix() {
        return firmwarePrefix;
    }

    public void setFirmwarePrefix(String firmwarePrefix) {
        this.firmwarePrefix = firmwarePrefix;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getLoaderName() {
        return loaderName;
    }

    public void setLoaderName(String loaderName) {
        this.loaderName = loaderName;
    }

    public int getLogRecords() {
        return logRecords;
    }

    public void setLogRecords(int logRecords) {
        this.logRecords = logRecords;
    }

    /**
     * Returns the stored array itself, so changing the result changes this object.
     */
    public int[] getGateInfo() {
        return gateInfo;
    }

    /**
     * Stores the given array reference as is, without copying it.
     */
    public void setGateInfo(int[] gateInfo) {
        this.gateInfo = gateInfo;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public int[] getMajorVersion() {
        return majorVersion;
    }

    /**
     * Like setGateInfo, keeps the caller's array, so later changes to that array show through
     * here.
     */
    public void setMajorVersion(int[] majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
