package com.valmerel.v364sdk.services.mobilecredentialservice.model.log;

/**
 * An operation code of a log record and what it stands for.
 */
public class LogOperation {

    private final int value;

    public LogOperation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public LogOperationDescription getLogOperationDescription() {
        return LogOperationDescription.fromValue(value);
    }
}
