/*
 * Declares the commands sent to a connected Hermes lock. Every method takes the ILock that
 * IMobileConnLockService.connect returns. readDeviceInfo gives the IDeviceInfo that
 * updateBlacklist, initLock and resetToFactory take. The commands cover maintenance mode, the
 * clock and plant data writes, reading logs, firmware update and disconnecting.
 */
package com.valmerel.v364sdk.services.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.HermesUpdateType;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.LogMode;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;

import java.util.List;

/**
 * Hermes commands to a connected lock. The maintenance data sent is the stored raw data of the
 * credential set with setMobileCredential, and of its plant.
 */
public interface IMobileHermesCmdService {

    /**
     * Chooses the stored credential, and through it the plant, whose data the later write commands
     * send.
     */
    void setMobileCredential(IMobileCredential mobileCredential);

    /**
     * Read this from the same lock before the commands that take an IDeviceInfo.
     */
    IDeviceInfo readDeviceInfo(ILock lock) throws V364SdkException;

    void enterInMaintenanceMode(ILock lock) throws V364SdkException;

    void writeClock(ILock lock) throws V364SdkException;

    void writeSettings(ILock lock) throws V364SdkException;

    void writeCardConfig(ILock lock) throws V364SdkException;

    void writeHolidays(ILock lock) throws V364SdkException;

    void writeDst(ILock lock) throws V364SdkException;

    void writeTimeProfile(ILock lock) throws V364SdkException;

    void updateBlacklist(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException;

    void initLock(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException;

    void resetToFactory(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException;

    /**
     * LogMode has one constant, ALL.
     */
    List<ILockLogRecord> readLogs(ILock lock, LogMode logMode) throws V364SdkException;

    /**
     * HermesUpdateType chooses whether the application or the BLE firmware is replaced. Progress
     * is reported to the event.
     */
    void updateFirmware(ILock lock, HermesUpdateType hermesUpdateType, IFirmwareFile firmwareFile,
                        IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException;

    /**
     * Takes the same ILock that the other commands used.
     */
    void disconnect(ILock lock) throws V364SdkException;
}
