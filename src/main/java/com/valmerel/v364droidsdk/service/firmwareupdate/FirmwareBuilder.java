/*
 * Builds the firmware models from server strings: a package info is an anonymous object that holds
 * only its name, and a firmware file is a FirmwareFile holding the name, MD5 and data as given.
 */
package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;

/**
 * Makes the firmware models of this SDK.
 */
public class FirmwareBuilder implements IFirmwareBuilder {

    @Override
    public IPackageInfo createPackageInfo(final String name) {
        return new IPackageInfo() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Override
    public IFirmwareFile createFirmwareFile(String name, String md5, String data) {
        return new FirmwareFile(name, md5, data);
    }
}
