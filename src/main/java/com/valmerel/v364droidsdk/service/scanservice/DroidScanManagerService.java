package com.valmerel.v364droidsdk.service.scanservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.IScanBTManagerEvent;

/**
 * Scans for smart keys and locks.
 */
public class DroidScanManagerService implements IScanManagerService {

    private final Context context;
    private IScanBTManagerEvent scanBTManagerEvent;

    DroidScanManagerService(Context context) {
        this.context = context;
    }

    @Override
    public void setScanBTManagerEvent(IScanBTManagerEvent scanBTManagerEvent) {
        this.scanBTManagerEvent = scanBTManagerEvent;
    }

    @Override
    public boolean isBtleEnabled() {
        BluetoothManager bluetoothManager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean canStartScan() {
        return false;
    }

    @Override
    public void startScanKey(boolean legacy) throws V364SdkException {
        throw new V364SdkException(V364SdkErrorCode.BT_NOT_ENABLED, "not available");
    }

    @Override
    public void startScanLock(boolean legacy) throws V364SdkException {
        throw new V364SdkException(V364SdkErrorCode.BT_NOT_ENABLED, "not available");
    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public void stopScan() throws V364SdkException {
    }
}
