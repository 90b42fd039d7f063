/*
 * Encodes the int list of a ValuesRequest after the command id, which the base encode writes into
 * a fresh packer that this subclass shares.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.ValuesRequest;

import java.io.IOException;

/**
 * Encodes a ValuesRequest: the command id, then an array of its ints.
 */
public class ValuesRequestCodec extends HermesRequestCodec {

    @Override
    public byte[] encode(HermesRequest request) throws LockCodecException {
        // Runs first so that the new packer already holds the command id before the array is
        // added.
        super.encode(request);
        int[] values = ((ValuesRequest) request).getValues();
        try {
            // The array length is the varargs count. For example, values 5 and 7 give the id, a
            // header of 2, then 5 and 7. No values give an empty array.
            this.packer.packArrayHeader(values.length);
            for (int value : values) {
                this.packer.packInt(value);
            }
            this.packer.close();
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return this.packer.toByteArray();
    }
}
