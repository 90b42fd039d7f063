package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec;

import com.valmerel.v364sdk.core.model.btproduct.lock.exceptions.LockCodecException;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesCommand;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.HermesRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.RawDataRequest;

import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;

/**
 * Encodes a RawDataRequest: the command id, then an array of the raw data (already MessagePack,
 * added as it is) and a map {itemId: idx}, empty for data without an update index.
 */
public class RawDataRequestCodec extends HermesRequestCodec {

    @Override
    public byte[] encode(HermesRequest request) throws LockCodecException {
        super.encode(request);
        RawDataRequest rawDataRequest = (RawDataRequest) request;
        try {
            this.packer.packArrayHeader(2);
            this.packer.addPayload(Hex.decode(rawDataRequest.getRawData()));
            if (rawDataRequest.getItemId() == HermesCommand.NO_ITEM) {
                this.packer.packMapHeader(0);
            } else {
                this.packer.packMapHeader(1);
                this.packer.packInt(rawDataRequest.getItemId());
                this.packer.packInt(rawDataRequest.getIdx());
            }
            this.packer.close();
        } catch (IOException e) {
            throw new LockCodecException(e.getMessage());
        }
        return this.packer.toByteArray();
    }
}
