/*
 * Builds the bytes of one firmware block command, appending the offset and block to the packer the
 * base encode has just created and filled with the command id.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.FirmwareBlockRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;

import java.io.IOException;

/**
 * Encodes a FirmwareBlockRequest: the command id, then an array of the offset and the block (binary).
 */
public class FirmwareBlockRequestCodec extends HermesRequestCodec {

    @Override
    public byte[] encode(HermesRequest request) throws LockCodecException {
        // This call must come first: it puts a new packer holding only the command id into the
        // shared field, so the body below follows the id. Its returned bytes are not used.
        super.encode(request);
        // Any other request type fails here with ClassCastException, not LockCodecException.
        FirmwareBlockRequest blockRequest = (FirmwareBlockRequest) request;
        try {
            this.packer.packArrayHeader(2);
            this.packer.packInt(blockRequest.getOffset());
            // The binary header carries the block length, and writePayload then adds exactly those
            // bytes. For example, a 128-byte block gives a header of 128 followed by the 128
            // bytes.
            this.packer.packBinaryHeader(blockRequest.getBlock().length);
            this.packer.writePayload(blockRequest.getBlock());
            this.packer.close();
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return this.packer.toByteArray();
    }
}
