/*
 * Converts package info to a one-entry map holding its name, and rebuilds it through the injected
 * firmware builder from that name.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;

import java.util.HashMap;

public class PackageInfoCodec implements IFlutterCodec<IPackageInfo> {

    IFirmwareBuilder firmwareBuilder;

    public PackageInfoCodec(IFirmwareBuilder firmwareBuilder) {
        this.firmwareBuilder = firmwareBuilder;
    }

    @Override
    public HashMap<String, Object> encode(IPackageInfo iPackageInfo) {
        HashMap<String, Object> packageInfo = new HashMap();
        packageInfo.put("name", iPackageInfo.getName());
        return packageInfo;
    }

    @Override
    public IPackageInfo decode(HashMap map) {
        // The map must hold a name entry; a missing one makes toString throw NullPointerException.
        return firmwareBuilder.createPackageInfo(map.get("name").toString());
    }

}
