package com.valmerel.v364sdk.services;

/**
 * The identity of this installation towards the plant servers.
 */
public interface IUserIdentity {

    String getKeyValidationUUID();

    String getMobileCredentialUUID();
}
