package com.valmerel.v364sdk.services.firmwareupdateservice.model;

/**
 * A firmware file: its name, the MD5 of its data (hex) and its data (hex).
 */
public interface IFirmwareFile {
    String getName();
    String getMD5();
    String getData();
}
