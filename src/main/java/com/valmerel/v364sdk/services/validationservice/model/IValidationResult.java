/*
 * Describes the outcome of a key validation as nested views. It holds key info with extra dates, a
 * result code with details, a firmware request with the new version, the API version and an
 * activation result.
 */
package com.valmerel.v364sdk.services.validationservice.model;

import java.util.Date;

/**
 * The outcome of a key validation.
 */
public interface IValidationResult {

    IKeyInfo getKeyInfo();

    KeyValidationResultCode getKeyValidationResultCode();

    String getValidationDetails();

    boolean getUpdateFirmwareRequested();

    String getNewFirmwareVersion();

    int getApiVersion();

    /**
     * Null unless the key was activated during the validation.
     */
    IActivationResult getActivationResult();

    interface IKeyInfo {
        int getBatteryLevel();

        String getFwVersion();

        IExtraInfo getExtraInfo();
    }

    /**
     * The end of the validation and the start and end of the key's validity.
     */
    interface IExtraInfo {
        Date getValidationEnd();

        Date getValidityStart();

        Date getValidityEnd();
    }

    interface IActivationResult {
        KeyActivationResultCode getKeyActivationResultCode();
    }

    enum KeyValidationResultCode {
        OK,
        KEY_NOT_VALID,
        KEY_UNKNOWN
    }

    /**
     * The outcome of a key activation, reached through getActivationResult.
     */
    enum KeyActivationResultCode {
        ACTIVATED,
        WRONG_PIN
    }
}
