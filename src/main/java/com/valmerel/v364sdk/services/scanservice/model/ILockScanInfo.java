/*
 * Exposes read-only details of one lock reported by a scan, including its state, address, signal
 * strength and flags.
 */
package com.valmerel.v364sdk.services.scanservice.model;

import com.valmerel.v364sdk.core.model.btproduct.lock.LockState;

public interface ILockScanInfo {
    String getLockName();
    LockState getLockState();
    int getDeviceVersion();
    String getMacAddress();
    int getRssi();
    boolean isInitialized();
    boolean isAlwaysOpenActive();
    DeviceType getDeviceType();

}
