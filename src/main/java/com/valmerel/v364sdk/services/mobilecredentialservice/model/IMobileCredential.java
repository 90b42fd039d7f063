/*
 * Read-only values describing one gate of a stored credential.
 */
package com.valmerel.v364sdk.services.mobilecredentialservice.model;

/**
 * One gate this user's credential opens.
 */
public interface IMobileCredential {
    String getGateUid();
    String getGateName();
    GateType getGateType();
    String getGateDescription();
    /**
     * A number, separate from the string uid above.
     */
    int getGateId();
    boolean isGateInitialized();
    String getGateMacAddress();
}
