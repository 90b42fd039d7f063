/*
 * Wraps the key info read after validation and the server's last JSON answer. Everything but the
 * key info is read out of that answer on each call, not at construction. A missing required key or
 * an unknown enum name therefore fails only when its getter is called.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.google.gson.JsonObject;
import com.valmerel.v364sdk.services.validationservice.model.IValidationResult;

import java.util.Date;

/**
 * A key validation as the server answered it, with what the key holds afterwards.
 */
class ValidationResult implements IValidationResult {

    /**
     * What a key in application mode told about itself, its dates included.
     */
    static class KeyInfo implements IKeyInfo, IExtraInfo {
        /**
         * Package-private because doValidation reads it directly to build its request.
         */
        final String keyId;
        private final int batteryLevel;
        private final String fwVersion;
        private final Date validityStart;
        private final Date validityEnd;
        private final Date validationEnd;

        KeyInfo(String keyId, int batteryLevel, String fwVersion, Date validityStart, Date validityEnd, Date validationEnd) {
            this.keyId = keyId;
            this.batteryLevel = batteryLevel;
            this.fwVersion = fwVersion;
            this.validityStart = validityStart;
            this.validityEnd = validityEnd;
            this.validationEnd = validationEnd;
        }

        @Override
        public int getBatteryLevel() {
            return batteryLevel;
        }

        @Override
        public String getFwVersion() {
            return fwVersion;
        }

        @Override
        public IExtraInfo getExtraInfo() {
            // The same object serves as its own extra info, so the dates come from this instance.
            return this;
        }

        @Override
        public Date getValidationEnd() {
            return validationEnd;
        }

        @Override
        public Date getValidityStart() {
            return validityStart;
        }

        @Override
        public Date getValidityEnd() {
            return validityEnd;
        }
    }

    private final IKeyInfo keyInfo;
    private final JsonObject answer;

    ValidationResult(IKeyInfo keyInfo, JsonObject answer) {
        this.keyInfo = keyInfo;
        this.answer = answer;
    }

    @Override
    public IKeyInfo getKeyInfo() {
        return keyInfo;
    }

    @Override
    public KeyValidationResultCode getKeyValidationResultCode() {
        // The string must equal an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        return KeyValidationResultCode.valueOf(answer.get("resultCode").getAsString());
    }

    @Override
    public String getValidationDetails() {
        return answer.get("details").getAsString();
    }

    @Override
    public boolean getUpdateFirmwareRequested() {
        return answer.get("updateFirmwareRequested").getAsBoolean();
    }

    @Override
    public String getNewFirmwareVersion() {
        // Optional: null when the answer has no newFirmwareVersion, whereas the getters above
        // expect their keys to exist.
        return answer.has("newFirmwareVersion") ? answer.get("newFirmwareVersion").getAsString() : null;
    }

    @Override
    public int getApiVersion() {
        return answer.get("apiVersion").getAsInt();
    }

    @Override
    public IActivationResult getActivationResult() {
        // An answer without activationResult gives null.
        if (!answer.has("activationResult")) {
            return null;
        }
        // Converted here on each call, so a name that matches no constant throws from this getter.
        final KeyActivationResultCode code = KeyActivationResultCode.valueOf(answer.get("activationResult").getAsString());
        return new IActivationResult() {
            @Override
            public KeyActivationResultCode getKeyActivationResultCode() {
                return code;
            }
        };
    }
}
