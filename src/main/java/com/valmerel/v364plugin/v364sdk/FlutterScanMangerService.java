/*
 * Bridges Flutter method calls whose names begin with SCAN_ to the SDK scan manager, and pushes
 * what the scan finds to Flutter as maps on two event streams. The constructor builds the factory
 * and the scan manager and registers this object as the Bluetooth event listener. If that setup
 * throws, every later call gets a BT_NO_AVAILABLE error that carries the setup message. Each start
 * command first clears the last key and the lock map. The onF9000Found and onLockFound callbacks
 * then refill them and emit encoded maps on scanStream and lockScanStream. The getters hand these
 * same objects to other code.
 */
package com.valmerel.v364plugin.v364sdk;

import android.util.Log;

import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;
import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.v364sdk.codec.LockCodec;
import com.valmerel.v364plugin.v364sdk.codec.MobileCredentialScanInfoCodec;
import com.valmerel.v364plugin.v364sdk.stream.implementation.LockScanStream;
import com.valmerel.v364plugin.v364sdk.stream.implementation.ScanStream;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.ILegacyScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.IMobileCredentialScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.IScanBTManagerEvent;
import com.valmerel.v364sdk.services.scanservice.model.KeySwState;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;

public class FlutterScanMangerService implements IFlutterV364Method, IScanBTManagerEvent {
    private static final String TAG = "FlScanMangerService";
    /**
     * Stays null when setup threw; onMethodCall checks this before touching any other member.
     */
    private IScanManagerService scanManagerService;
    /**
     * Set only in the constructor's catch; its message becomes the error text for every call while
     * the manager is null.
     */
    private V364SdkException creationError;
    private ScanStream scanStream;
    private LockScanStream lockScanStream;
    /**
     * Keyed by MAC address; holds the first scan info seen for each address until the next start
     * clears it.
     */
    private HashMap<String, ILockScanInfo> iLockScanInfoList;
    /**
     * Latest key reported by onF9000Found; reset to null when a scan starts or stops successfully.
     */
    private IKeyScanInfo lastKeyScanInfo;
    private DroidScanManagerServiceFactory droidScanManagerServiceFactory;
    private LockCodec lockCodec;
    private MobileCredentialScanInfoCodec mobileCredentialScanInfoCodec;

    public FlutterScanMangerService() {
        iLockScanInfoList = new HashMap<>();
        scanStream = new ScanStream();
        lockScanStream = new LockScanStream();
        lockCodec = new LockCodec();
        mobileCredentialScanInfoCodec = new MobileCredentialScanInfoCodec();
        // A failure to create the factory or the scan manager is logged, and construction still
        // completes; every call then answers that failure.
        try {
            droidScanManagerServiceFactory = new DroidScanManagerServiceFactory();
            scanManagerService = droidScanManagerServiceFactory.createScanManager();
            // Without this registration the found-device callbacks below are never reached, so
            // neither stream receives events.
            scanManagerService.setScanBTManagerEvent(this);
        } catch (V364SdkException e) {
            Log.d(TAG, "FlutterScanMangerService: " + e.getMessage());
            creationError = e;
        }
    }

    public ScanStream getScanStream() {
        return scanStream;
    }

    public LockScanStream getLockScanStream() {
        return lockScanStream;
    }

    public IKeyScanInfo getLastKeyScanInfo() {
        return lastKeyScanInfo;
    }

    public IScanManagerService getScanManagerService() {
        return scanManagerService;
    }

    /**
     * Returns the live map, so callers see the entries that onLockFound adds later and the clears
     * that the start calls make.
     */
    public HashMap<String, ILockScanInfo> getLockScanInfoList() {
        return iLockScanInfoList;
    }

    @Override
    public IMethodResult onMethodCall(MethodCall call) {
        IMethodResult res;
        // A failed setup answers with an error before dispatch, so the private handlers can assume
        // the manager and the factory exist.
        if (scanManagerService == null) {
            return new ErrorResult("BT_NO_AVAILABLE", creationError.getMessage(), null);
        }
        // Any method name not listed here yields NotImplementedResult instead of an error.
        switch (call.method) {
            case "SCAN_checkPermission":
                res = checkPermission();
                break;
            case "SCAN_canStartScan":
                res = canStartScan();
                break;
            case "SCAN_startScan":
                res = startScan();
                break;
            case "SCAN_startLockScan":
                res = startLockScan();
                break;
            case "SCAN_isScanning":
                res = isScanning();
                break;
            case "SCAN_stopScan":
                res = stopScan();
                break;
            default:
                res = new NotImplementedResult();
                break;
        }
        return res;
    }

    /**
     * Checks in a fixed order. If connect and scan permissions are both required, the result is
     * true only when both are granted. Otherwise, if location is required, only fine location
     * counts when the factory says nothing else is acceptable, and any location grant counts
     * otherwise. With no requirement the result is true. An SDK exception gives false, not an
     * error.
     */
    private IMethodResult checkPermission() {
        boolean hasPermission;
        try {
            if (droidScanManagerServiceFactory.isBtConnectPermissionRequired() && droidScanManagerServiceFactory.isBtScanPermissionRequiredForScan()) {
                hasPermission = droidScanManagerServiceFactory.isBtConnectPermissionGranted() && droidScanManagerServiceFactory.isBtScanPermissionGranted();
                return new SuccessResult(hasPermission);
            } else if (droidScanManagerServiceFactory.isLocationPermissionRequiredForScan()) {
                if (droidScanManagerServiceFactory.isOnlyFineLocationPermissionAcceptableForScan()) {
                    return new SuccessResult(droidScanManagerServiceFactory.isFineLocationRuntimePermissionGranted());
                } else {
                    return new SuccessResult(droidScanManagerServiceFactory.isLocationRuntimePermissionGranted());
                }
            } else {
                return new SuccessResult(true);
            }
        } catch (V364SdkException e) {
            return new SuccessResult(false);
        }
    }

    private IMethodResult canStartScan() {
        // The && means canStartScan is asked only when Bluetooth LE is enabled; a disabled adapter
        // gives false straight away.
        boolean ready = scanManagerService.isBtleEnabled() && scanManagerService.canStartScan();
        return new SuccessResult(ready);
    }

    private IMethodResult startScan() {
        try {
            if (scanManagerService.isBtleEnabled()) {
                // Clearing before the scan starts keeps results from an earlier scan out of the
                // getters.
                lastKeyScanInfo = null;
                iLockScanInfoList.clear();
                scanManagerService.startScanKey(false);
                return new SuccessResult(null);
            }
            // A disabled adapter and an SDK exception both use the same BT_NO_AVAILABLE code; only
            // the message tells them apart.
            return new ErrorResult("BT_NO_AVAILABLE", "BT NOT ENABLED", null);
        } catch (V364SdkException e) {
            return new ErrorResult("BT_NO_AVAILABLE", e.getMessage(), null);
        }
    }

    /**
     * Same reset and error handling as startScan, but it starts a lock scan.
     */
    private IMethodResult startLockScan() {
        try {
            if (scanManagerService.isBtleEnabled()) {
                lastKeyScanInfo = null;
                iLockScanInfoList.clear();
                scanManagerService.startScanLock(false);
                return new SuccessResult(null);
            }
            return new ErrorResult("BT_NO_AVAILABLE", "BT NOT ENABLED", null);
        } catch (V364SdkException e) {
            return new ErrorResult("BT_NO_AVAILABLE", e.getMessage(), null);
        }
    }

    private IMethodResult isScanning() {
        return new SuccessResult(scanManagerService.isScanning());
    }

    private IMethodResult stopScan() {
        try {
            scanManagerService.stopScan();
            // Runs only after stopScan returns without throwing. The lock map is not cleared here,
            // so it stays readable after the scan stops.
            lastKeyScanInfo = null;
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult("BT_NO_AVAILABLE", e.getMessage(), null);
        }
    }

    @Override
    public void onF9000Found(IKeyScanInfo iKeyScanInfo) {
        HashMap<String, Object> keyMap = new HashMap<>();
        keyMap.put("name", iKeyScanInfo.getName());
        keyMap.put("uuid", iKeyScanInfo.getUuid());
        // application is true only for KeySwState.APPLICATION; every other state maps to false.
        if (iKeyScanInfo.getKeySwState() == KeySwState.APPLICATION) {
            keyMap.put("application", true);
        } else {
            keyMap.put("application", false);
        }
        // Stored before emitting, so a Flutter listener that reacts to the event can already read
        // it through getLastKeyScanInfo.
        lastKeyScanInfo = iKeyScanInfo;
        scanStream.events.success(keyMap);
    }

    @Override
    public void onLockFound(ILockScanInfo iLockScanInfo, IMobileCredentialScanInfo iMobileCredentialScanInfo) {
        // Only the first info for a MAC is kept. If the same lock is seen again with rssi -70
        // after -60, the map keeps the -60 entry, but the new map with -70 is still emitted below.
        if (!iLockScanInfoList.containsKey(iLockScanInfo.getMacAddress())) {
            iLockScanInfoList.put(iLockScanInfo.getMacAddress(), iLockScanInfo);
        }
        HashMap<String, Object> result = lockCodec.encode(iLockScanInfo);
        // The credential info is nested under mobileCredentialInfo only when the scan supplied
        // one; otherwise the key is absent.
        if (iMobileCredentialScanInfo != null) {
            result.put("mobileCredentialInfo", mobileCredentialScanInfoCodec.encode(iMobileCredentialScanInfo));
        }
        if (lockScanStream != null)
            lockScanStream.success(result);
    }

    @Override
    public void onLegacyDeviceFound(ILegacyScanInfo iLegacyScanInfo) {
        Log.d(TAG, "onLegacyDeviceFound");
    }

}
