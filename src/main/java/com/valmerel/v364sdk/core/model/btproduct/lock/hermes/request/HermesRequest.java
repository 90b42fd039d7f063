package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * A request to a Hermes lock; its encoding starts with the command id.
 */
public class HermesRequest {

    private final int commandId;

    public HermesRequest(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }
}
