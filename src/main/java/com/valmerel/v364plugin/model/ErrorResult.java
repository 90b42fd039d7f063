package com.valmerel.v364plugin.model;

/**
 * The type Error result.
 */
public class ErrorResult implements IMethodResult {

    /**
     * The services here set the code to the name of a V364SdkErrorCode constant, such as
     * "BT_DEVICE_NOT_FOUND", and the message to the exception text or a fixed string. They always
     * pass null as details.
     */
    private String _errorCode;
    private String _errorMessage;
    private Object _errorDetails;

    /**
     * Instantiates a new Error result.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @param errorDetails the error details
     */
    public ErrorResult(String errorCode, String errorMessage, Object errorDetails) {
        _errorCode = errorCode;
        _errorMessage = errorMessage;
        _errorDetails = errorDetails;
    }

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public String getErrorCode() {
        return _errorCode;
    }

    /**
     * Gets error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return _errorMessage;
    }

    /**
     * Gets error details.
     *
     * @return the error details
     */
    public Object getErrorDetails() {
        return _errorDetails;
    }


}
