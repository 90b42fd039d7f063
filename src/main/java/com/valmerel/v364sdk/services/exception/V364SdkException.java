package com.valmerel.v364sdk.services.exception;

/**
 * Thrown by every SDK service; the code tells what failed.
 */
public class V364SdkException extends Exception {

    private final V364SdkErrorCode v364SdkErrorCode;

    public V364SdkException(V364SdkErrorCode v364SdkErrorCode, String message) {
        super(message);
        this.v364SdkErrorCode = v364SdkErrorCode;
    }

    public V364SdkErrorCode getV364SdkErrorCode() {
        return v364SdkErrorCode;
    }
}
