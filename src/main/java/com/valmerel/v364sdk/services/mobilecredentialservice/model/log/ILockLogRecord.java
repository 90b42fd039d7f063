/*
 * Splits a log record into four small views, each a one-method interface. An implementation can
 * return itself or a wrapper for each part.
 */
package com.valmerel.v364sdk.services.mobilecredentialservice.model.log;

/**
 * One record of a lock's log.
 */
public interface ILockLogRecord {

    IEventDate getEventDate();

    IOperation getOperation();

    IResult getResult();

    ICredentialId getCredentialId();

    interface IEventDate {
        /**
         * Seconds as a plain int.
         */
        int getDateSeconds();
    }

    interface IOperation {
        LogOperation getOperation();
    }

    interface IResult {
        LogResult getResult();
    }

    interface ICredentialId {
        int getId();
    }
}
