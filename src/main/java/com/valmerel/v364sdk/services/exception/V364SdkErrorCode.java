package com.valmerel.v364sdk.services.exception;

/**
 * The error codes of the SDK; the plugin passes their names to Flutter.
 */
public enum V364SdkErrorCode {
    SDK_CONTEXT_ERROR,
    INVALID_PARAMETER,
    BT_NOT_ENABLED,
    BT_DEVICE_NOT_FOUND,
    BT_DEVICE_NOT_CONNECTED,
    BT_COMMUNICATION_ERROR,
    LOCK_COMMAND_ERROR,
    SERVER_UNREACHABLE,
    SERVER_ERROR,
    USER_NOT_ENROLLED,
    FIRMWARE_MD5_ERROR
}
