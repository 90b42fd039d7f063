/*
 * Stand-in: what a smart key of the radio stand-in answers over a link, MessagePack both ways,
 * from its fields "keyId", "battery", "firmwareVersion" and "mode".
 * A request is a command id and its arguments; an answer a result code (0 done, 1 not in this
 * mode, 2 firmware blocks out of order) and its values. Dates cross as epoch milliseconds or nil
 * and are kept in the key's data as ISO instants ("validityStart", "validityEnd", "validationEnd").
 * Application mode: 1 info -> keyId, battery, firmwareVersion, validityStart, validityEnd,
 * validationEnd; 2 write validation (validityStart, validityEnd, validationEnd).
 * Bootloader mode: 3 info -> keyId; 4 firmware block (offset, bytes); 5 end (version, size),
 * after which the key runs that version in application mode.
 */
package radio;

import com.google.gson.JsonObject;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.time.Instant;

final class KeyProtocol {

    private static final String[] DATES = {"validityStart", "validityEnd", "validationEnd"};

    private KeyProtocol() {
    }

    static byte[] handle(JsonObject key, byte[] request) throws IOException {
        MessageUnpacker in = MessagePack.newDefaultUnpacker(request);
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        int command = in.unpackInt();
        boolean bootloader = key.has("mode") && key.get("mode").getAsString().equals("bootloader");
        int received = key.has("received") ? key.get("received").getAsInt() : 0;
        if (bootloader != command >= 3) {
            out.packInt(1);
        } else if (command == 1) {
            out.packInt(0).packString(key.get("keyId").getAsString()).packInt(key.get("battery").getAsInt())
                    .packString(key.get("firmwareVersion").getAsString());
            for (String date : DATES) {
                if (key.has(date)) {
                    out.packLong(Instant.parse(key.get(date).getAsString()).toEpochMilli());
                } else {
                    out.packNil();
                }
            }
        } else if (command == 2) {
            for (String date : DATES) {
                if (in.tryUnpackNil()) {
                    key.remove(date);
                } else {
                    key.addProperty(date, Instant.ofEpochMilli(in.unpackLong()).toString());
                }
            }
            out.packInt(0);
        } else if (command == 3) {
            out.packInt(0).packString(key.get("keyId").getAsString());
        } else if (command == 4) {
            int offset = in.unpackInt();
            int length = in.unpackBinaryHeader();
            in.readPayload(length);
            out.packInt(offset == received ? 0 : 2);
            if (offset == received) {
                key.addProperty("received", received + length);
            }
        } else if (command == 5) {
            String version = in.unpackString();
            boolean complete = in.unpackInt() == received;
            out.packInt(complete ? 0 : 2);
            key.remove("received");
            if (complete) {
                key.addProperty("mode", "application");
                key.addProperty("firmwareVersion", version);
            }
        } else {
            out.packInt(1);
        }
        return out.toByteArray();
    }
}
