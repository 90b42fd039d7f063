package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;

/**
 * A firmware file as a plant server gives it: file name, MD5 (hex) and data (hex).
 */
class FirmwareFile implements IFirmwareFile {

    private final String name;
    private final String md5;
    private final String data;

    FirmwareFile(String name, String md5, String data) {
        this.name = name;
        this.md5 = md5;
        this.data = data;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMD5() {
        return md5;
    }

    @Override
    public String getData() {
        return data;
    }
}
