/*
 * Declares key validation against a V364 server. getV364 gives the server handle the other methods
 * take, and enrollUser registers this encoder with or without a registration code. keyConnect
 * turns a scanned key into a connected application for doValidation. Polling reports server state
 * to an IPollingEvent until stopPolling.
 */
package com.valmerel.v364sdk.services.validationservice;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364sdk.services.validationservice.model.IF9000Application;
import com.valmerel.v364sdk.services.validationservice.model.IPollingEvent;
import com.valmerel.v364sdk.services.validationservice.model.IV364;
import com.valmerel.v364sdk.services.validationservice.model.IValidationResult;

/**
 * Enrols this encoder with a V364 server, validates smart keys through it and polls its state.
 */
public interface IKeyValidationService {

    IUserIdentity getUserIdentity() throws V364SdkException;

    /**
     * Returns the handle that the enrol, validation and polling methods take.
     */
    IV364 getV364(String address) throws V364SdkException;

    /**
     * This overload takes a registration code; the overload below takes none.
     */
    void enrollUser(IV364 v364, String regCode) throws V364SdkException;

    void enrollUser(IV364 v364) throws V364SdkException;

    int getEncoderId(IV364 v364) throws V364SdkException;

    void disableFwUpgrade(IV364 v364) throws V364SdkException;

    /**
     * Turns a key's scan info into the connected application that doValidation needs.
     */
    IF9000Application keyConnect(IKeyScanInfo keyScanInfo) throws V364SdkException;

    /**
     * Both event parameters are callbacks used while the validation runs, one for firmware
     * progress and one for the activation pin.
     */
    IValidationResult doValidation(IV364 v364, IF9000Application application, IFirmwareUpdateEvent firmwareUpdateEvent,
                                   IActivationPinCodeEvent activationPinCodeEvent) throws V364SdkException;

    void startPolling(IV364 v364, IPollingEvent pollingEvent) throws V364SdkException;

    void stopPolling() throws V364SdkException;

    /**
     * Tells whether polling started by startPolling is still running.
     */
    boolean isPollingRunning();
}
