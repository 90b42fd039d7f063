package com.valmerel.v364sdk.services.validationservice.model;

import com.valmerel.v364sdk.services.exception.V364SdkException;

/**
 * Receives what polling a V364 server finds.
 */
public interface IPollingEvent {

    void onAutonomousModeChange(Boolean autonomousMode);

    void onError(V364SdkException e);

    void onValidation(IValidationResult validationResult);
}
