package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredentialsInfo;

/**
 * Keeps this user's mobile credentials in the keychain, as the plant servers issue them.
 */
public class DroidMobileCredentialService implements IMobileCredentialService {

    private static V364SdkException notAvailable() {
        return new V364SdkException(V364SdkErrorCode.SDK_CONTEXT_ERROR, "not available");
    }

    @Override
    public IUserIdentity getUserIdentity() throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void refreshMobileCredential(String plantAddress, String plantName) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void refreshAllMobileCredentials() throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IMobileCredentialsInfo getMobileCredentials(String plantAddress) {
        return null;
    }

    @Override
    public void deleteCredentials(String plantAddress) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void uploadAllLogs() throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public String getSolutionVersion(String plantAddress) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public String getServerVersion(String plantAddress) throws V364SdkException {
        throw notAvailable();
    }
}
