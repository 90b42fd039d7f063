package com.valmerel.v364sdk.services.scanservice;

import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.model.IScanBTManagerEvent;

/**
 * Scans for smart keys and locks; what it finds goes to the registered IScanBTManagerEvent.
 */
public interface IScanManagerService {

    void setScanBTManagerEvent(IScanBTManagerEvent scanBTManagerEvent);

    boolean isBtleEnabled();

    boolean canStartScan();

    void startScanKey(boolean legacy) throws V364SdkException;

    void startScanLock(boolean legacy) throws V364SdkException;

    boolean isScanning();

    void stopScan() throws V364SdkException;
}
