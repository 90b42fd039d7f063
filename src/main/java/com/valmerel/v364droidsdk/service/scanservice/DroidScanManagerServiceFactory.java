package com.valmerel.v364droidsdk.service.scanservice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;

/**
 * Creates the scan manager, and tells which runtime permissions scanning needs on this Android
 * version, which of them are granted, and asks the user for them.
 */
public class DroidScanManagerServiceFactory {

    public IScanManagerService createScanManager() throws V364SdkException {
        return new DroidScanManagerService(AndroidContext.getContext());
    }

    /**
     * Android 12 (S) and later scan and connect with their own Bluetooth permissions.
     */
    public boolean isBtScanPermissionRequiredForScan() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public boolean isBtConnectPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * From Android 6 (M) until 12, a scan needs a location permission.
     */
    public boolean isLocationPermissionRequiredForScan() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    /**
     * From Android 10 (Q), coarse location no longer lets a scan find devices.
     */
    public boolean isOnlyFineLocationPermissionAcceptableForScan() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean isBtScanPermissionGranted() throws V364SdkException {
        return isGranted(Manifest.permission.BLUETOOTH_SCAN);
    }

    public boolean isBtConnectPermissionGranted() throws V364SdkException {
        return isGranted(Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean isFineLocationRuntimePermissionGranted() throws V364SdkException {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Either location permission counts.
     */
    public boolean isLocationRuntimePermissionGranted() throws V364SdkException {
        return isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestBtScanPermission(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, requestCode);
    }

    public void requestBtConnectPermission(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
    }

    public void requestLocationFine(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    public void requestLocationCoarse(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    private boolean isGranted(String permission) throws V364SdkException {
        return AndroidContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
