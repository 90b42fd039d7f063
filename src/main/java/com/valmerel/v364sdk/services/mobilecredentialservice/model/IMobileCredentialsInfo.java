package com.valmerel.v364sdk.services.mobilecredentialservice.model;

import java.util.List;

/**
 * The credential a plant issued to this user, and its gates.
 */
public interface IMobileCredentialsInfo {
    int getCredentialId();
    List<IMobileCredential> getMobileCredentials();
}
