/*
 * Hands out a new key-validation service on each call; the service's constructor takes no
 * arguments.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.validationservice.IKeyValidationService;

/**
 * Creates the key-validation service, on the scan manager that finds the keys.
 */
public class DroidKeyValidationServiceFactory {

    public IKeyValidationService createKeyValidationService(IScanManagerService scanManagerService) throws V364SdkException {
        // The context is fetched but not kept, so a failure of that call surfaces here before any
        // service exists.
        AndroidContext.getContext();
        return new DroidKeyValidationService();
    }
}
