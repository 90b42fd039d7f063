package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.validationservice.IKeyValidationService;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364sdk.services.validationservice.model.IF9000Application;
import com.valmerel.v364sdk.services.validationservice.model.IPollingEvent;
import com.valmerel.v364sdk.services.validationservice.model.IV364;
import com.valmerel.v364sdk.services.validationservice.model.IValidationResult;

/**
 * Enrols this encoder with V364 servers, validates smart keys through them and polls them.
 */
public class DroidKeyValidationService implements IKeyValidationService {

    private final IScanManagerService scanManagerService;

    DroidKeyValidationService(IScanManagerService scanManagerService) {
        this.scanManagerService = scanManagerService;
    }

    private static V364SdkException notAvailable() {
        return new V364SdkException(V364SdkErrorCode.SDK_CONTEXT_ERROR, "not available");
    }

    @Override
    public IUserIdentity getUserIdentity() throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IV364 getV364(String address) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void enrollUser(IV364 v364, String regCode) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void enrollUser(IV364 v364) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public int getEncoderId(IV364 v364) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void disableFwUpgrade(IV364 v364) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IF9000Application keyConnect(IKeyScanInfo keyScanInfo) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IValidationResult doValidation(IV364 v364, IF9000Application application, IFirmwareUpdateEvent firmwareUpdateEvent,
                                          IActivationPinCodeEvent activationPinCodeEvent) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void startPolling(IV364 v364, IPollingEvent pollingEvent) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void stopPolling() throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public boolean isPollingRunning() {
        return false;
    }
}
