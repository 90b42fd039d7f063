package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response;

import java.util.List;

/**
 * The log records a lock answers to a read-logs request.
 */
public class ReadLogsResponse extends HermesResponse {

    private List<LockLogRecord> records;

    public List<LockLogRecord> getRecords() {
        return records;
    }

    public void setRecords(List<LockLogRecord> records) {
        this.records = records;
    }
}
