package com.valmerel.v364sdk.services.mobilecredentialservice.model.log;

/**
 * What an operation code of a log record stands for; UNKNOWN for a code not listed here.
 */
public enum LogOperationDescription {
    UNKNOWN,
    OPEN,
    CLOSE,
    MAINTENANCE,
    INIT,
    RESET;

    public static LogOperationDescription fromValue(int value) {
        return value > 0 && value < values().length ? values()[value] : UNKNOWN;
    }
}
