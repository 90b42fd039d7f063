/*
 * Stand-in: a Hermes lock in range of the radio stand-in.
 * Advertised from its world-file fields "address" (MAC), "name", "rssi", "initialized",
 * "alwaysOpen", "lockState" ("closed" or "open"), "deviceType" (1 cylinder, 2 handle, 3 wall
 * reader) and "deviceVersion", as manufacturer bytes (a missing field advertises as false /
 * closed / 0): company id 0x0364 (little-endian: 0x64 0x03), product 0x02 (lock), flags (bit 0
 * initialized, bit 1 always open), lock state (0 closed, 1 open), device type, then the device
 * version as two bytes, high byte first.
 */
package radio;

import com.google.gson.JsonObject;

import java.io.IOException;

class SimLock extends Device {

    SimLock(JsonObject data) {
        super(data);
    }

    @Override
    byte[] advertisement() {
        int version = number("deviceVersion");
        return new byte[]{0x64, 0x03, 0x02, (byte) ((flag("initialized") ? 1 : 0) | (flag("alwaysOpen") ? 2 : 0)),
                (byte) (data.has("lockState") && data.get("lockState").getAsString().equals("open") ? 1 : 0),
                (byte) number("deviceType"), (byte) (version >> 8), (byte) version};
    }

    private boolean flag(String field) {
        return data.has(field) && data.get(field).getAsBoolean();
    }

    private int number(String field) {
        return data.has(field) ? data.get(field).getAsInt() : 0;
    }

    @Override
    byte[] handle(byte[] request) throws IOException {
        return HermesLock.answer(data, request);
    }
}
