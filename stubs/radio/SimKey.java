/*
 * Stand-in: a smart key, in application or bootloader mode in range of the radio stand-in.
 * Advertised from its world-file fields "address" (the key's uuid), "name", "rssi", "mode"
 * ("application" or "bootloader"), "battery" (percent) and "firmwareVersion" ("1.2.3"), as
 * manufacturer bytes (a missing field advertises as 0 / application): company id 0x0364
 * (little-endian: 0x64 0x03), product 0x01 (key), mode (0 application, 1 bootloader), battery,
 * then the firmware version's major, minor and patch bytes.
 */
package radio;

import com.google.gson.JsonObject;

import java.io.IOException;

class SimKey extends Device {

    SimKey(JsonObject data) {
        super(data);
    }

    @Override
    byte[] advertisement() {
        String[] version = (data.has("firmwareVersion") ? data.get("firmwareVersion").getAsString() : "0.0.0").split("\\.");
        return new byte[]{0x64, 0x03, 0x01, (byte) (is("mode", "bootloader") ? 1 : 0),
                (byte) (data.has("battery") ? data.get("battery").getAsInt() : 0), Byte.parseByte(version[0]),
                Byte.parseByte(version[1]), Byte.parseByte(version[2])};
    }

    private boolean is(String field, String value) {
        return data.has(field) && data.get(field).getAsString().equals(value);
    }

    @Override
    byte[] handle(byte[] request) throws IOException {
        return KeyProtocol.handle(data, request);
    }
}
