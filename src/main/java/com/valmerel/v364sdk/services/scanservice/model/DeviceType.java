package com.valmerel.v364sdk.services.scanservice.model;

/**
 * The kind of a Hermes lock, by the number it reports.
 */
public enum DeviceType {
    UNKNOWN,
    CYLINDER,
    HANDLE,
    WALL_READER;

    public static DeviceType fromValue(int value) {
        return value > 0 && value < values().length ? values()[value] : UNKNOWN;
    }
}
