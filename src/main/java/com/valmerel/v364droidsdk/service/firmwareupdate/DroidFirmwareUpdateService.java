/*
 * Lists and fetches firmware packages from a plant server, and writes key firmware to a key
 * connected in bootloader mode. Server answers are JSON, and the one FirmwareBuilder this service
 * holds turns them into models. updateFirmware runs the whole update on a BTBootloader from
 * connectBootDevice: it reads the key's id, asks the lock's server for that key's firmware, writes
 * it in 16-byte blocks, then ends with the version and the size. It reports each stage to the
 * event and disconnects the key whether the update succeeds or fails.
 */
package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmerel.v364sdk.core.server.ServerClient;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.IFirmwareUpdateService;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IBTBootloader;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareBuilder;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;
import com.valmerel.v364sdk.services.validationservice.model.IV364;

import org.bouncycastle.util.encoders.Hex;

import java.util.Arrays;

/**
 * Fetches lock firmware from plant servers and updates keys in bootloader mode.
 */
public class DroidFirmwareUpdateService implements IFirmwareUpdateService {

    /**
     * Bytes per writeBlock call; the last block of an image can be shorter.
     */
    private static final int KEY_BLOCK_SIZE = 16;

    private final IFirmwareBuilder firmwareBuilder = new FirmwareBuilder();

    @Override
    public IFirmwareBuilder getFirmwareBuilder() {
        return firmwareBuilder;
    }

    @Override
    public IPackageInfo[] getPackageInfos(String plantAddress) throws V364SdkException {
        // Each element of the server's array gives one package info, which keeps only the
        // element's "name"; an empty array gives an empty result.
        JsonArray packages = ServerClient.request(plantAddress, "firmwarePackages", null).getAsJsonArray();
        IPackageInfo[] packageInfos = new IPackageInfo[packages.size()];
        for (int i = 0; i < packageInfos.length; i++) {
            packageInfos[i] = firmwareBuilder.createPackageInfo(packages.get(i).getAsJsonObject().get("name").getAsString());
        }
        return packageInfos;
    }

    @Override
    public IFirmwareFile getFirmwareFile(String plantAddress, IPackageInfo packageInfo) throws V364SdkException {
        JsonObject request = new JsonObject();
        request.addProperty("name", packageInfo.getName());
        // The package is asked for by its name, and the answer's fileName, md5 and data strings
        // are passed on as they are; DroidMobileHermesCmdService.updateFirmware compares the MD5
        // with the data.
        JsonObject file = ServerClient.request(plantAddress, "firmwareFile", request).getAsJsonObject();
        return firmwareBuilder.createFirmwareFile(file.get("fileName").getAsString(), file.get("md5").getAsString(),
                file.get("data").getAsString());
    }

    @Override
    public IBTBootloader connectBootDevice(String uuid) throws V364SdkException {
        // Opens the bootloader link at once, using the uuid as the link address.
        return new BTBootloader(uuid);
    }

    @Override
    public void updateFirmware(IBTBootloader bootloader, IUserIdentity userIdentity, IV364 v364,
                               IFirmwareUpdateEvent firmwareUpdateEvent) throws V364SdkException {
        // Only a BTBootloader can be updated. Any other IBTBootloader throws ClassCastException
        // here, before the try, so no disconnect is attempted.
        BTBootloader key = (BTBootloader) bootloader;
        try {
            firmwareUpdateEvent.initialization();
            JsonObject request = new JsonObject();
            request.addProperty("keyValidationUUID", userIdentity.getKeyValidationUUID());
            // The key's own id and the user's key-validation UUID select the firmware on the
            // lock's server.
            request.addProperty("keyId", key.readKeyId());
            JsonObject firmware = ServerClient.request(v364.getAddress(), "keyFirmware", request).getAsJsonObject();
            // Hex to bytes. For example, 40 bytes are written as blocks at offsets 0, 16 and 32,
            // the last holding 8 bytes, and progress reports 16, 32 and 40 of 40.
            byte[] data = Hex.decode(firmware.get("data").getAsString());
            firmwareUpdateEvent.start();
            for (int offset = 0; offset < data.length; offset += KEY_BLOCK_SIZE) {
                int blockEnd = Math.min(data.length, offset + KEY_BLOCK_SIZE);
                key.writeBlock(offset, Arrays.copyOfRange(data, offset, blockEnd));
                firmwareUpdateEvent.progress(data.length, blockEnd);
            }
            // The total size lets the key check that it got every byte before it runs the new
            // version.
            key.end(firmware.get("version").getAsString(), data.length);
            firmwareUpdateEvent.end();
        } finally {
            // Runs on success and on any exception, so a failed update still releases the link.
            key.disconnect();
        }
    }
}
