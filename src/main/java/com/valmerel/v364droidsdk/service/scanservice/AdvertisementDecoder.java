package com.valmerel.v364droidsdk.service.scanservice;

import com.valmerel.v364sdk.core.model.btproduct.lock.LockState;
import com.valmerel.v364sdk.services.scanservice.model.DeviceType;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.KeySwState;

/**
 * Reads the manufacturer bytes that keys and locks advertise. Both start with the company id
 * 0x0364 (little-endian: 0x64 0x03) and a product byte, 0x01 for a key and 0x02 for a lock, and
 * are 8 bytes long:
 * <ul>
 * <li>key: mode (0 application, else bootloader), battery (percent), firmware major, minor, patch;</li>
 * <li>lock: flags (bit 0 initialized, bit 1 always open), lock state (0 closed, else open), device
 * type ({@link DeviceType#fromValue}), device version (two bytes, high byte first).</li>
 * </ul>
 * Any other bytes are not ours: the decoder answers null for them.
 */
public final class AdvertisementDecoder {

    private static final int KEY = 0x01;
    private static final int LOCK = 0x02;

    private AdvertisementDecoder() {
    }

    public static IKeyScanInfo key(final String address, final String name, byte[] data) {
        if (!isProduct(data, KEY)) {
            return null;
        }
        final KeySwState state = data[3] == 0 ? KeySwState.APPLICATION : KeySwState.BOOTLOADER;
        return new IKeyScanInfo() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getUuid() {
                return address;
            }

            @Override
            public KeySwState getKeySwState() {
                return state;
            }
        };
    }

    public static ILockScanInfo lock(final String address, final String name, final int rssi, byte[] data) {
        if (!isProduct(data, LOCK)) {
            return null;
        }
        final int flags = data[3];
        final LockState state = data[4] == 0 ? LockState.CLOSED : LockState.OPEN;
        final DeviceType type = DeviceType.fromValue(data[5] & 0xFF);
        final int version = (data[6] & 0xFF) << 8 | data[7] & 0xFF;
        return new ILockScanInfo() {
            @Override
            public String getLockName() {
                return name;
            }

            @Override
            public LockState getLockState() {
                return state;
            }

            @Override
            public int getDeviceVersion() {
                return version;
            }

            @Override
            public String getMacAddress() {
                return address;
            }

            @Override
            public int getRssi() {
                return rssi;
            }

            @Override
            public boolean isInitialized() {
                return (flags & 1) != 0;
            }

            @Override
            public boolean isAlwaysOpenActive() {
                return (flags & 2) != 0;
            }

            @Override
            public DeviceType getDeviceType() {
                return type;
            }
        };
    }

    private static boolean isProduct(byte[] data, int product) {
        return data.length == 8 && data[0] == 0x64 && data[1] == 0x03 && data[2] == product;
    }
}
