/*
 * Declares the firmware update flow for smart keys. It lists the packages a plant server offers
 * and fetches one as a firmware file. It connects to a key in bootloader mode by uuid, then runs
 * the update on that bootloader for a V364 server and user identity, reporting through the event.
 */
package com.valmerel.v364sdk.services.firmwareupdateservice;

import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IBTBootloader;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;
import com.valmerel.v364sdk.services.validationservice.model.IV364;

/**
 * Fetches lock firmware packages from a plant server and updates keys in bootloader mode.
 */
public interface IFirmwareUpdateService {

    /**
     * Gives the builder that recreates package infos and files from plain strings.
     */
    IFirmwareBuilder getFirmwareBuilder();

    IPackageInfo[] getPackageInfos(String plantAddress) throws V364SdkException;

    /**
     * Takes a package info such as getPackageInfos returns or the builder creates.
     */
    IFirmwareFile getFirmwareFile(String plantAddress, IPackageInfo packageInfo) throws V364SdkException;

    /**
     * Its result is the bootloader handle that updateFirmware takes.
     */
    IBTBootloader connectBootDevice(String uuid) throws V364SdkException;

    void updateFirmware(IBTBootloader bootloader, IUserIdentity userIdentity, IV364 v364,
                        IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException;
}
