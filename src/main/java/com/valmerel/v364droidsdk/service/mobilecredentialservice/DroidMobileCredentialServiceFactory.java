/*
 * Builds the mobile-credential services over one scan manager. The constructor first gives the
 * keychain to that scan manager, so construction fails unless it is a DroidScanManagerService and
 * the keychain opens. The connect service uses the scan manager, while the credential and Hermes
 * command services share only the keychain.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerService;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileConnLockService;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileHermesCmdService;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;

/**
 * Creates the mobile-credential services, on the scan manager that finds the locks.
 */
public class DroidMobileCredentialServiceFactory {

    private final IScanManagerService scanManagerService;

    public DroidMobileCredentialServiceFactory(IScanManagerService scanManagerService) throws V364SdkException {
        ((DroidScanManagerService) scanManagerService).setKeyChain(KeyChain.get());
        this.scanManagerService = scanManagerService;
    }

    /**
     * Each call gives a new service; the service keeps no state of its own, so instances are
     * interchangeable.
     */
    public IMobileCredentialService createMobileCredentialService() {
        return new DroidMobileCredentialService();
    }

    public IMobileConnLockService createMobileConnLockService() {
        return new DroidMobileConnLockService(scanManagerService);
    }

    public IMobileHermesCmdService createMobileHermesCmdService() {
        // Each call gives a new service with no credential set, so setMobileCredential must be
        // called on it before any command that uses gate or plant data.
        return new DroidMobileHermesCmdService();
    }
}
