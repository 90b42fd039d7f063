/*
 * Starts a background thread for each scan. The thread passes every radio advertisement through
 * AdvertisementDecoder and forwards recognised keys or locks to the registered event listener. One
 * volatile flag gates every callback: a start sets it and stopScan clears it, so a stop silences
 * all scans started so far. Key finds are posted to the main looper. Lock finds are delivered on
 * the thread the radio calls back on, after a keychain lookup by MAC address. The event listener
 * has to be set before a scan starts; the keychain may be set at any time.
 */
package com.valmerel.v364droidsdk.service.scanservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.service.mobilecredentialservice.MobileCredential;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.IScanBTManagerEvent;

import radio.Radio;

/**
 * Scans for smart keys or locks: a scan reports what the radio sees when it starts, and counts as
 * running until stopScan. Keys are reported on the main thread, as Android's scan callback does;
 * locks on the scan thread, since finding their credential reads the keychain. A lock that is the
 * gate of a stored credential comes with that credential, once the keychain has been handed over.
 */
public class DroidScanManagerService implements IScanManagerService {

    private final Context context;
    /**
     * Scan callbacks call this without a null check, so it has to be set before the first
     * advertisement arrives.
     */
    private IScanBTManagerEvent scanBTManagerEvent;
    /**
     * May stay null; locks are then reported with a null credential.
     */
    private KeyChain keyChain;
    /**
     * Written on the caller's thread and read on the radio's callback threads, hence volatile.
     */
    private volatile boolean scanning;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DroidScanManagerService(Context context) {
        this.context = context;
    }

    @Override
    public void setScanBTManagerEvent(IScanBTManagerEvent scanBTManagerEvent) {
        this.scanBTManagerEvent = scanBTManagerEvent;
    }

    /**
     * The keychain whose credentials are matched with the locks found.
     */
    public void setKeyChain(KeyChain keyChain) {
        this.keyChain = keyChain;
    }

    @Override
    public boolean isBtleEnabled() {
        // getSystemService can answer null, and getAdapter is null on devices without Bluetooth;
        // both count as disabled.
        BluetoothManager bluetoothManager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean canStartScan() {
        // False while a scan is flagged as running, even when Bluetooth is on.
        return isBtleEnabled() && !scanning;
    }

    @Override
    public void startScanKey(boolean legacy) throws V364SdkException {
        scan(false);
    }

    @Override
    public void startScanLock(boolean legacy) throws V364SdkException {
        scan(true);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void stopScan() throws V364SdkException {
        // Only clears the flag; the scan threads keep receiving advertisements, but each callback
        // drops them from then on.
        scanning = false;
    }

    private void scan(final boolean locks) throws V364SdkException {
        // Checked before the flag is set, so a failed start leaves the scanning state as it was.
        if (!isBtleEnabled()) {
            throw new V364SdkException(V364SdkErrorCode.BT_NOT_ENABLED, "BT NOT ENABLED");
        }
        // Set before the thread starts, so the first callback already sees it.
        scanning = true;
        // Each start makes its own thread, and all of them share the one flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Radio.scan(new Radio.ScanCallback() {
                    @Override
                    public void onAdvertisement(String address, String name, int rssi, byte[] manufacturerData) {
                        // Re-read on every advertisement, which is how stopScan takes effect.
                        if (!scanning) {
                            return;
                        }
                        if (locks) {
                            // Null for anything that is not an 8-byte lock advertisement, e.g. a
                            // key's bytes (product 0x01) seen during a lock scan.
                            ILockScanInfo lock = AdvertisementDecoder.lock(address, name, rssi, manufacturerData);
                            if (lock != null) {
                                // The credential lookup runs on this callback thread before the
                                // listener is called.
                                scanBTManagerEvent.onLockFound(lock, credential(address));
                            }
                        } else {
                            final IKeyScanInfo key = AdvertisementDecoder.key(address, name, manufacturerData);
                            if (key != null) {
                                // The key is final so the posted runnable can capture it; delivery
                                // happens later on the main thread, possibly after stopScan.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scanBTManagerEvent.onF9000Found(key);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Answers the first stored credential whose gate MAC equals the address ignoring case, so a
     * lower-case address matches an upper-case stored one; null when there is no keychain or no
     * match.
     */
    private IMobileCredentialScanInfo credential(String macAddress) {
        if (keyChain == null) {
            return null;
        }
        for (DroidMobileCredential gate : keyChain.getMobileKeys()) {
            if (macAddress.equalsIgnoreCase(gate.getGateMacAddress())) {
                return new MobileCredential(gate);
            }
        }
        return null;
    }
}
