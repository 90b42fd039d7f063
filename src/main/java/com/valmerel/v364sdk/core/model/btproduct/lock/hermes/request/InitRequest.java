/*
 * Carries the gate init data from the server unchanged: the two strings are kept as given, with no
 * hex check, and the index is kept as an int. Its command id 0x10 is defined here rather than in
 * HermesCommand, where no constant uses 0x10.
 */
package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * Initialises a lock as a gate with the gate's init raw data (hex) from the plant server.
 */
public class InitRequest extends HermesRequest {

    public static final int COMMAND_ID = 0x10;

    private final String maintGateInitRawData;
    private final String maintGateInitBLERawData;
    private final int maintGateInitIdx;

    public InitRequest(String maintGateInitRawData, String maintGateInitBLERawData, int maintGateInitIdx) {
        super(COMMAND_ID);
        this.maintGateInitRawData = maintGateInitRawData;
        this.maintGateInitBLERawData = maintGateInitBLERawData;
        this.maintGateInitIdx = maintGateInitIdx;
    }

    public String getMaintGateInitRawData() {
        return maintGateInitRawData;
    }

    public String getMaintGateInitBLERawData() {
        return maintGateInitBLERawData;
    }

    public int getMaintGateInitIdx() {
        return maintGateInitIdx;
    }
}
