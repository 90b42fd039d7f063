/*
 * Builds a ReadLogsResponse. The base decode reads the result code, and this class then reads the
 * record array from the unpacker that decode left after the code.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.LockLogRecord;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadLogsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a ReadLogsResponse: the result code, then an array of records, each an array
 * [time seconds, operation, result, credential id].
 */
public class ReadLogsResponseCodec extends HermesResponseCodec {

    @Override
    public ReadLogsResponse decode(byte[] encodedResponse) throws LockCodecException {
        ReadLogsResponse response = new ReadLogsResponse();
        // The base decode must run first because it creates the unpacker read below. Only its
        // result code is copied into this response.
        response.setResult(super.decode(encodedResponse).getResult());
        try {
            // A count of 0 gives an empty list, not null.
            int count = this.unpacker.unpackArrayHeader();
            List<LockLogRecord> records = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // This header is read only to step past it; its count is ignored. Java evaluates
                // arguments left to right, so the four ints land as time, operation, result and
                // credential id.
                this.unpacker.unpackArrayHeader();
                records.add(new LockLogRecord(this.unpacker.unpackInt(), this.unpacker.unpackInt(),
                        this.unpacker.unpackInt(), this.unpacker.unpackInt()));
            }
            response.setRecords(records);
            this.unpacker.close();
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return response;
    }
}
