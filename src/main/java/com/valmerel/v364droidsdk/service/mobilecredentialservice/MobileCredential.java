/*
 * Exposes a stored keychain gate row as both an IMobileCredential and an
 * IMobileCredentialScanInfo. Each getter reads the wrapped row object on every call, so changes to
 * that object show through. getMobileCredentials wraps each stored gate of a plant in one of
 * these.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.GateType;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.scanservice.model.IMobileCredentialScanInfo;

/**
 * A stored gate of this user's credential, as the plugin reads it, and as a lock scan reports it
 * with the lock that is this gate.
 */
public class MobileCredential implements IMobileCredential, IMobileCredentialScanInfo {

    private final DroidMobileCredential stored;

    public MobileCredential(DroidMobileCredential stored) {
        this.stored = stored;
    }

    @Override
    public String getGateUid() {
        return stored.getGateUid();
    }

    @Override
    public String getGateName() {
        return stored.getGateName();
    }

    @Override
    public GateType getGateType() {
        // The stored type string must exactly match a GateType constant name; any other string
        // makes valueOf throw IllegalArgumentException.
        return GateType.valueOf(stored.getGateType());
    }

    @Override
    public String getGateDescription() {
        return stored.getGateDescription();
    }

    @Override
    public int getGateId() {
        return stored.getGateId();
    }

    @Override
    public boolean isGateInitialized() {
        return stored.isGateInitialized();
    }

    @Override
    public String getGateMacAddress() {
        return stored.getGateMacAddress();
    }

    @Override
    public String getPlantAddress() {
        return stored.getPlantAddress();
    }
}
