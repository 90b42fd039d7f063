package com.valmerel.v364droidsdk.service.firmwareupdate;

import com.valmerel.v364droidsdk.service.validationservice.KeyLink;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IBTBootloader;

/**
 * A smart key connected in bootloader mode: takes a new firmware in blocks.
 */
class BTBootloader extends KeyLink implements IBTBootloader {

    BTBootloader(String address) throws V364SdkException {
        super(address);
    }

    String readKeyId() throws V364SdkException {
        return request(3).get(0).asStringValue().asString();
    }

    void writeBlock(int offset, byte[] block) throws V364SdkException {
        request(4, offset, block);
    }

    /**
     * Ends the update: the key checks it got all the firmware's bytes and runs that version.
     */
    void end(String version, int size) throws V364SdkException {
        request(5, version, size);
    }
}
