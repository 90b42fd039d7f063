/*
 * Starts the decoding of every Hermes answer. It opens an unpacker over the bytes, reads the
 * leading result code into a plain HermesResponse, and leaves the unpacker after that code so a
 * subclass can read the body.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.HermesResponse;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

/**
 * Decodes the result code that starts every answer; subclasses read their body from the unpacker.
 */
public class HermesResponseCodec {

    /**
     * Replaced on each decode call, so a codec instance holds the state of only the answer it is
     * decoding.
     */
    protected MessageUnpacker unpacker;

    public HermesResponse decode(byte[] encodedResponse) throws LockCodecException {
        this.unpacker = MessagePack.newDefaultUnpacker(encodedResponse);
        HermesResponse response = new HermesResponse();
        try {
            response.setResult(this.unpacker.unpackInt());
        } catch (IOException e) {
            // Only the message of the IOException is kept.
            throw new LockCodecException(e.getMessage());
        }
        return response;
    }
}
