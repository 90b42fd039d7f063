package com.valmerel.v364sdk.services.validationservice.model;

/**
 * Asked for the activation pin when a key validation needs one; answers the pin.
 */
public interface IActivationPinCodeEvent {

    String onActivationPinCodeRequested(IActivationPinRequested activationPinRequested);
}
