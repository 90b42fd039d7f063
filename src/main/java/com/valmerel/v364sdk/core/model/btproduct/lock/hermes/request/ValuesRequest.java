package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * A request whose body is a list of ints (clock, maintenance credential, log mode, firmware start).
 */
public class ValuesRequest extends HermesRequest {

    private final int[] values;

    public ValuesRequest(int commandId, int... values) {
        super(commandId);
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }
}
