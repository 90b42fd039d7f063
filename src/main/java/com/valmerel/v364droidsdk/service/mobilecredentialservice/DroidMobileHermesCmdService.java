package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileHermesCmdService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.HermesUpdateType;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.LogMode;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;
import java.util.List;

/**
 * Hermes commands to a connected lock, with the maintenance data of the credential set.
 */
public class DroidMobileHermesCmdService implements IMobileHermesCmdService {

    private static V364SdkException notAvailable() {
        return new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_CONNECTED, "not available");
    }

    @Override
    public void setMobileCredential(IMobileCredential mobileCredential) {

    }

    @Override
    public IDeviceInfo readDeviceInfo(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void enterInMaintenanceMode(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeClock(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeSettings(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeCardConfig(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeHolidays(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeDst(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void writeTimeProfile(ILock lock) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void updateBlacklist(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void initLock(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void resetToFactory(ILock lock, IDeviceInfo deviceInfo) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public List<ILockLogRecord> readLogs(ILock lock, LogMode logMode) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void updateFirmware(ILock lock, HermesUpdateType hermesUpdateType, IFirmwareFile firmwareFile, IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void disconnect(ILock lock) throws V364SdkException {
        throw notAvailable();
    }
}
