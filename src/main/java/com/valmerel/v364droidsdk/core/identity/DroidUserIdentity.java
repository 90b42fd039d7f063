/*
 * Gives out the installation's two UUIDs. It makes both on first use, stores them in private
 * preferences, and reads them back on every call. get() throws when AndroidContext has no context
 * yet. Each instance keeps the values read when it was made.
 */
package com.valmerel.v364droidsdk.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;

import java.util.UUID;

/**
 * The identity of this installation: made once, kept in the app's preferences, the same for
 * every service.
 */
public class DroidUserIdentity implements IUserIdentity {

    /**
     * Host writes its world file's identity object into this same file, so a run can start with
     * known UUIDs.
     */
    private static final String PREFERENCES = "V364SdkIdentity";
    private static final String KEY_VALIDATION_UUID = "keyValidationUUID";
    private static final String MOBILE_CREDENTIAL_UUID = "mobileCredentialUUID";

    private final String keyValidationUUID;
    private final String mobileCredentialUUID;

    private DroidUserIdentity(String keyValidationUUID, String mobileCredentialUUID) {
        this.keyValidationUUID = keyValidationUUID;
        this.mobileCredentialUUID = mobileCredentialUUID;
    }

    /**
     * Synchronized so that two first calls cannot each write a different pair.
     */
    public static synchronized IUserIdentity get() throws V364SdkException {
        SharedPreferences preferences = AndroidContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Only the key-validation UUID is checked. If it exists, the credential UUID is left as
        // stored, and if that one is absent it reads back as null.
        if (!preferences.contains(KEY_VALIDATION_UUID)) {
            preferences.edit()
                    .putString(KEY_VALIDATION_UUID, UUID.randomUUID().toString())
                    .putString(MOBILE_CREDENTIAL_UUID, UUID.randomUUID().toString())
                    .commit();
        }
        return new DroidUserIdentity(preferences.getString(KEY_VALIDATION_UUID, null),
                preferences.getString(MOBILE_CREDENTIAL_UUID, null));
    }

    @Override
    public String getKeyValidationUUID() {
        return keyValidationUUID;
    }

    @Override
    public String getMobileCredentialUUID() {
        return mobileCredentialUUID;
    }
}
