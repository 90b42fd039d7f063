/*
 * Encodes the credential info found next to a lock during a scan; the scan service nests this map
 * under mobileCredentialInfo. It carries gate UID, name, type, description and plant address.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.scanservice.model.IMobileCredentialScanInfo;

import java.util.HashMap;

public class MobileCredentialScanInfoCodec implements IFlutterCodec<IMobileCredentialScanInfo> {

    @Override
    public HashMap encode(IMobileCredentialScanInfo iMobileCredentialScanInfo) {
        HashMap<String, Object> info = new HashMap();
        info.put("gateUid", iMobileCredentialScanInfo.getGateUid());
        info.put("gateName", iMobileCredentialScanInfo.getGateName());
        // The pattern here is .GateType, so any one character followed by GateType is removed from
        // the constant name.
        info.put("gateType", iMobileCredentialScanInfo.getGateType().name().replaceAll(".GateType", ""));
        info.put("gateDescription", iMobileCredentialScanInfo.getGateDescription());
        info.put("plantAddress", iMobileCredentialScanInfo.getPlantAddress());
        return info;
    }

    @Override
    public IMobileCredentialScanInfo decode(HashMap map) {
        return null;
    }
}
