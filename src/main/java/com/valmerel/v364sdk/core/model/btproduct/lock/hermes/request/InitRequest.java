package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * Initialises a lock as a gate with the gate's init raw data (hex) from the plant server.
 */
public class InitRequest extends HermesRequest {

    public static final int COMMAND_ID = 0x10;

    private final String maintGateInitRawData;
    private final String maintGateInitBLEtRawData;
    private final int maintGateInitIdx;

    public InitRequest(String maintGateInitRawData, String maintGateInitBLEtRawData, int maintGateInitIdx) {
        super(COMMAND_ID);
        this.maintGateInitRawData = maintGateInitRawData;
        this.maintGateInitBLEtRawData = maintGateInitBLEtRawData;
        this.maintGateInitIdx = maintGateInitIdx;
    }

    public String getMaintGateInitRawData() {
        return maintGateInitRawData;
    }

    public String getMaintGateInitBLEtRawData() {
        return maintGateInitBLEtRawData;
    }

    public int getMaintGateInitIdx() {
        return maintGateInitIdx;
    }
}
