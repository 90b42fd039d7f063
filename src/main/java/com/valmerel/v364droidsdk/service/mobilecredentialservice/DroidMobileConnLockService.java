/*
 * Opens a radio link to a scanned lock and wraps it in a DroidLock, which
 * DroidMobileHermesCmdService casts back to in order to send its commands. Bluetooth is checked
 * through the scan manager first, so a disabled adapter fails before any connect is tried.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileConnLockService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;

import java.io.IOException;

import radio.Radio;

/**
 * Connects to locks over Bluetooth.
 */
public class DroidMobileConnLockService implements IMobileConnLockService {

    private final IScanManagerService scanManagerService;

    DroidMobileConnLockService(IScanManagerService scanManagerService) {
        this.scanManagerService = scanManagerService;
    }

    /**
     * Bluetooth off gives BT_NOT_ENABLED; a lock out of range, BT_DEVICE_NOT_FOUND.
     */
    @Override
    public ILock connect(ILockScanInfo lockScanInfo) throws V364SdkException {
        // Checked first so that a disabled adapter reports BT_NOT_ENABLED rather than an IO
        // failure, which would be reported as BT_DEVICE_NOT_FOUND.
        if (!scanManagerService.isBtleEnabled()) {
            throw new V364SdkException(V364SdkErrorCode.BT_NOT_ENABLED, "Bluetooth is off");
        }
        try {
            // Only the scan info's MAC address is used, and any IOException from Radio.connect
            // becomes BT_DEVICE_NOT_FOUND with its message.
            return new DroidLock(Radio.connect(lockScanInfo.getMacAddress()));
        } catch (IOException e) {
            throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_FOUND, e.getMessage());
        }
    }
}
