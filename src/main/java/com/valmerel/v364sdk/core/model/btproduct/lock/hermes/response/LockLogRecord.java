/*
 * Holds the four ints of one decoded log record and answers the ILockLogRecord views from them.
 * The date and credential id views are the record itself. The operation and result views are new
 * anonymous objects that map the stored codes on each call. The raw codes stay readable through
 * getOperationValue and getResultValue.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response;

import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.LogOperation;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.LogResult;

/**
 * One log record as a lock reports it: time (seconds), operation code, result code, credential id.
 */
public class LockLogRecord implements ILockLogRecord, ILockLogRecord.IEventDate, ILockLogRecord.ICredentialId {

    private final int dateSeconds;
    private final int operation;
    private final int result;
    private final int credentialId;

    public LockLogRecord(int dateSeconds, int operation, int result, int credentialId) {
        this.dateSeconds = dateSeconds;
        this.operation = operation;
        this.result = result;
        this.credentialId = credentialId;
    }

    @Override
    public IEventDate getEventDate() {
        // The record implements IEventDate, so it returns itself, and getDateSeconds below gives
        // the value.
        return this;
    }

    @Override
    public IOperation getOperation() {
        // Each call builds a new wrapper. LogOperation keeps the raw code, so an unlisted code
        // still keeps its value; only its description becomes UNKNOWN.
        return new IOperation() {
            @Override
            public LogOperation getOperation() {
                return new LogOperation(operation);
            }
        };
    }

    /**
     * A result code that LogResult doesn't list counts as ERROR.
     */
    @Override
    public IResult getResult() {
        return new IResult() {
            @Override
            public LogResult getResult() {
                // Searches the three LogResult constants by value. For example, code 1 gives
                // DENIED, and code 7 ends the loop without a match.
                for (LogResult logResult : LogResult.values()) {
                    if (logResult.getValue() == result) {
                        return logResult;
                    }
                }
                return LogResult.ERROR;
            }
        };
    }

    @Override
    public ICredentialId getCredentialId() {
        return this;
    }

    @Override
    public int getDateSeconds() {
        return dateSeconds;
    }

    /**
     * Gives the raw code, which getOperation wraps instead.
     */
    public int getOperationValue() {
        return operation;
    }

    public int getResultValue() {
        return result;
    }

    @Override
    public int getId() {
        return credentialId;
    }
}
