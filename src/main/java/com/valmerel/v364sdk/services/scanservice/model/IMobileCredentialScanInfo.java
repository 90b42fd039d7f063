package com.valmerel.v364sdk.services.scanservice.model;

import com.valmerel.v364sdk.services.mobilecredentialservice.model.GateType;

/**
 * The stored credential whose gate is a lock found by a scan.
 */
public interface IMobileCredentialScanInfo {
    String getGateUid();
    String getGateName();
    GateType getGateType();
    String getGateDescription();
    String getPlantAddress();
}
