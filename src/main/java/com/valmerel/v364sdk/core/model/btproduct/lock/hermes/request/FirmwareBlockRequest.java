package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * One block of a firmware image, at its offset in the image.
 */
public class FirmwareBlockRequest extends HermesRequest {

    private final int offset;
    private final byte[] block;

    public FirmwareBlockRequest(int offset, byte[] block) {
        super(HermesCommand.FIRMWARE_BLOCK);
        this.offset = offset;
        this.block = block;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getBlock() {
        return block;
    }
}
