/*
 * Turns one lock log record into a map with timestamp, description, result and credentialId. A
 * description or result whose name can't be read falls back to the raw value.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;

import java.util.HashMap;

public class HermesLockLogRecordCodec implements IFlutterCodec<ILockLogRecord> {

    @Override
    public HashMap encode(ILockLogRecord iLockLogRecord) {
        HashMap logMap = new HashMap();
        // The timestamp is taken from the event date's seconds value.
        logMap.put("timestamp", iLockLogRecord.getEventDate().getDateSeconds());
        // If reading or building the description throws, the raw operation value is stored
        // instead.
        try {
            logMap.put("description", iLockLogRecord.getOperation().getOperation().getLogOperationDescription().name() != "UNKNOWN" ? iLockLogRecord.getOperation().getOperation().getLogOperationDescription().name() : iLockLogRecord.getOperation().getOperation().getLogOperationDescription().name() + " (" + iLockLogRecord.getOperation().getOperation().getValue() + ")");
        } catch (Exception e) {
            logMap.put("description", iLockLogRecord.getOperation().getOperation().getValue());
        }

        // The result is stored as the enum name, or as the raw value when reading the name throws.
        try {
            logMap.put("result", iLockLogRecord.getResult().getResult().name());
        } catch (Exception e) {
            logMap.put("result", iLockLogRecord.getResult().getResult().getValue());
        }

        logMap.put("credentialId", iLockLogRecord.getCredentialId().getId());

        return logMap;
    }

    @Override
    public ILockLogRecord decode(HashMap map) {
        return null;
    }
}
