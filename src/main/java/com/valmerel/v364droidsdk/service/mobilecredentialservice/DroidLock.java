package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;

import java.io.IOException;

import radio.Link;

/**
 * A lock connected over a radio link.
 */
class DroidLock implements ILock {

    private final Link link;

    DroidLock(Link link) {
        this.link = link;
    }

    @Override
    public boolean isConnected() {
        return link.isConnected();
    }

    /**
     * Sends request bytes and answers the lock's response bytes; a lost link gives
     * BT_DEVICE_NOT_CONNECTED.
     */
    byte[] request(byte[] request) throws V364SdkException {
        try {
            return link.request(request);
        } catch (IOException e) {
            throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_CONNECTED, e.getMessage());
        }
    }

    void disconnect() {
        link.disconnect();
    }
}
