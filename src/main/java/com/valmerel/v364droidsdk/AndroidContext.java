package com.valmerel.v364droidsdk;

import android.content.Context;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;

/**
 * The application context the SDK works in; the host sets it before it creates any service.
 */
public class AndroidContext {

    private static Context context;

    public static void setContext(Context context) {
        AndroidContext.context = context;
    }

    public static Context getContext() throws V364SdkException {
        if (context == null) {
            throw new V364SdkException(V364SdkErrorCode.SDK_CONTEXT_ERROR, "Android context not set");
        }
        return context;
    }
}
