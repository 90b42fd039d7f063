/*
 * Encodes a mobile credential's gate data into a map: UID, name, type, description, id and
 * initialization flag, plus the gate MAC address when one is known.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;

import java.util.HashMap;

public class MobileCredentialCodec implements IFlutterCodec<IMobileCredential> {

    @Override
    public HashMap encode(IMobileCredential iMobileCredential) {
        HashMap<String, Object> info = new HashMap();
        info.put("gateUid", iMobileCredential.getGateUid());
        info.put("gateName", iMobileCredential.getGateName());
        // Sends the enum constant name after replaceAll removes matches of the regular expression
        // GateType., where the dot matches any one character.
        info.put("gateType", iMobileCredential.getGateType().name().replaceAll("GateType.", ""));
        info.put("gateDescription", iMobileCredential.getGateDescription());
        info.put("gateId", iMobileCredential.getGateId());
        info.put("isGateInitialized", iMobileCredential.isGateInitialized());
        // A null or empty MAC leaves the gateMacAddress key out of the map entirely rather than
        // sending an empty value.
        if (iMobileCredential.getGateMacAddress() != null && !iMobileCredential.getGateMacAddress().equals(""))
            info.put("gateMacAddress", iMobileCredential.getGateMacAddress());
        return info;
    }

    @Override
    public IMobileCredential decode(HashMap map) {
        return null;
    }
}
