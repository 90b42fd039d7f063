package com.valmerel.v364sdk.services.validationservice.model;

/**
 * What an activation pin request asks for.
 */
public interface IActivationPinRequested {
    int getPinLength();
}
