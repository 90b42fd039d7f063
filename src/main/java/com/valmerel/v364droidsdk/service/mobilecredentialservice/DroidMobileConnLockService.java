package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileConnLockService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;

/**
 * Connects to locks over Bluetooth.
 */
public class DroidMobileConnLockService implements IMobileConnLockService {

    @Override
    public ILock connect(ILockScanInfo lockScanInfo) throws V364SdkException {
        throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_FOUND, "not available");
    }
}
