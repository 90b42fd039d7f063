package com.valmerel.v364sdk.services.mobilecredentialservice.model.log;

/**
 * The result code of a log record.
 */
public enum LogResult {
    OK(0),
    DENIED(1),
    ERROR(2);

    private final int value;

    LogResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
