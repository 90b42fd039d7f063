package com.valmerel.v364sdk.core.model.btproduct.lock.exceptions;

/**
 * A lock message could not be encoded or decoded.
 */
public class LockCodecException extends Exception {

    public LockCodecException(String message) {
        super(message);
    }
}
