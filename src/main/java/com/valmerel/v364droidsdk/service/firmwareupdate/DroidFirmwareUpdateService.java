package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.IFirmwareUpdateService;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IBTBootloader;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;
import com.valmerel.v364sdk.services.validationservice.model.IV364;

/**
 * Fetches lock firmware from plant servers and updates keys in bootloader mode.
 */
public class DroidFirmwareUpdateService implements IFirmwareUpdateService {

    private static V364SdkException notAvailable() {
        return new V364SdkException(V364SdkErrorCode.SDK_CONTEXT_ERROR, "not available");
    }

    @Override
    public IFirmwareBuilder getFirmwareBuilder() {
        return null;
    }

    @Override
    public IPackageInfo[] getPackageInfos(String plantAddress) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IFirmwareFile getFirmwareFile(String plantAddress, IPackageInfo packageInfo) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public IBTBootloader connectBootDevice(String uuid) throws V364SdkException {
        throw notAvailable();
    }

    @Override
    public void updateFirmware(IBTBootloader bootloader, IUserIdentity userIdentity, IV364 v364,
                               IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException {
        throw notAvailable();
    }
}
