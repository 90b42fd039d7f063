package com.valmerel.v364sdk.services.firmwareupdateservice.model;

/**
 * Makes firmware models from the values that cross the Flutter channel.
 */
public interface IFirmwareBuilder {

    IPackageInfo createPackageInfo(String name);

    IFirmwareFile createFirmwareFile(String name, String md5, String data);
}
