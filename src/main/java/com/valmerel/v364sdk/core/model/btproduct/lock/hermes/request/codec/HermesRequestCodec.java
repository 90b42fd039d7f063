package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;

/**
 * Encodes a request with no body: a new packer holding the command id. Subclasses pack their body
 * after it.
 */
public class HermesRequestCodec {

    protected MessageBufferPacker packer;

    public byte[] encode(HermesRequest request) throws LockCodecException {
        this.packer = MessagePack.newDefaultBufferPacker();
        try {
            this.packer.packInt(request.getCommandId());
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return this.packer.toByteArray();
    }
}
