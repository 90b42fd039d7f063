package com.valmerel.v364sdk.services.mobilecredentialservice;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredentialsInfo;

/**
 * Keeps this user's mobile credentials per plant, as the plant servers issue them, and sends the
 * logs read from locks back to them.
 */
public interface IMobileCredentialService {

    IUserIdentity getUserIdentity() throws V364SdkException;

    void refreshMobileCredential(String plantAddress, String plantName) throws V364SdkException;

    void refreshAllMobileCredentials() throws V364SdkException;

    /**
     * Null when the plant is not stored.
     */
    IMobileCredentialsInfo getMobileCredentials(String plantAddress);

    void deleteCredentials(String plantAddress) throws V364SdkException;

    void uploadAllLogs() throws V364SdkException;

    String getSolutionVersion(String plantAddress) throws V364SdkException;

    String getServerVersion(String plantAddress) throws V364SdkException;
}
