package com.valmerel.v364sdk.services.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;

/**
 * Connects to a lock found by a scan.
 */
public interface IMobileConnLockService {

    ILock connect(ILockScanInfo lockScanInfo) throws V364SdkException;
}
