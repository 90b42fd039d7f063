package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * Writes one item of maintenance raw data (hex) from the plant server, with its update index.
 */
public class RawDataRequest extends HermesRequest {

    private final String rawData;
    private final int itemId;
    private final int idx;

    /**
     * @param itemId HermesCommand.NO_ITEM for data that carries no update index
     */
    public RawDataRequest(int commandId, String rawData, int itemId, int idx) {
        super(commandId);
        this.rawData = rawData;
        this.itemId = itemId;
        this.idx = idx;
    }

    public String getRawData() {
        return rawData;
    }

    public int getItemId() {
        return itemId;
    }

    public int getIdx() {
        return idx;
    }
}
