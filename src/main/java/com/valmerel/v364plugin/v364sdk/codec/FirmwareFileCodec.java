/*
 * Converts a firmware file to a map with name, md5 and data entries and back. On decode the
 * builder passed in to the constructor rebuilds the file from those three entries.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;

import java.util.HashMap;

public class FirmwareFileCodec implements IFlutterCodec<IFirmwareFile> {

    IFirmwareBuilder firmwareBuilder;

    public FirmwareFileCodec(IFirmwareBuilder firmwareBuilder) {
        this.firmwareBuilder = firmwareBuilder;
    }

    @Override
    public HashMap encode(IFirmwareFile iFirmwareFile) {
        HashMap<String, Object> firmwareFileInfo = new HashMap();
        firmwareFileInfo.put("name", iFirmwareFile.getName());
        firmwareFileInfo.put("md5", iFirmwareFile.getMD5());
        firmwareFileInfo.put("data", iFirmwareFile.getData());
        return firmwareFileInfo;
    }

    @Override
    public IFirmwareFile decode(HashMap map) {
        // All three keys must be present, because toString on a missing entry throws
        // NullPointerException. Each value, data included, reaches the builder in its string form.
        return firmwareBuilder.createFirmwareFile(map.get("name").toString(), map.get("md5").toString(), map.get("data").toString());
    }

}
