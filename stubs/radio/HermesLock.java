/*
 * Stand-in: the Hermes protocol of a simulated lock. Each request is MessagePack: a command id,
 * then its body; the answer is a result code (0: done, 1: unknown command, 2: refused in the lock's
 * state, 3: bad data), then a body. The lock's state is its world-file object: "initialized",
 * "gateInfo" [gateId, customerId], "updateIdx" {itemId: idx}, "config" {command: value},
 * "clockOffset" (seconds from real time), "logs" [{time, operation, result, credentialId}],
 * "session" (credential id of the last maintenance request), "majorVersion", "minorVersion",
 * "bleVersion", and the fields it reports: battery, batteryType, firmwarePrefix, boardName,
 * loaderName, deviceType, deviceVersion.
 */
package radio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.util.encoders.Hex;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.Map;

final class HermesLock {

    private static final int OK = 0;
    private static final int UNKNOWN_COMMAND = 1;
    private static final int REFUSED = 2;
    private static final int BAD_DATA = 3;

    private static final int OP_MAINTENANCE = 3;
    private static final int OP_INIT = 4;
    private static final int OP_RESET = 5;

    private HermesLock() {
    }

    /**
     * Carries out one request on the lock's state and answers result code and body.
     */
    static byte[] answer(JsonObject lock, byte[] request) throws IOException {
        MessageUnpacker in = MessagePack.newDefaultUnpacker(request);
        MessageBufferPacker body = MessagePack.newDefaultBufferPacker();
        int result;
        try {
            result = carryOut(lock, in.unpackInt(), in, body);
        } catch (IOException | RuntimeException e) {
            result = BAD_DATA;
        }
        MessageBufferPacker out = MessagePack.newDefaultBufferPacker();
        out.packInt(result);
        if (result == OK) {
            out.addPayload(body.toByteArray());
        }
        return out.toByteArray();
    }

    private static int carryOut(JsonObject lock, int command, MessageUnpacker in, MessageBufferPacker out) throws IOException {
        boolean initialized = lock.has("initialized") && lock.get("initialized").getAsBoolean();
        switch (command) {
            case 0x01:
                deviceInfo(lock, initialized, out);
                return OK;
            case 0x02:
                in.unpackArrayHeader();
                lock.addProperty("session", in.unpackInt());
                log(lock, OP_MAINTENANCE);
                return OK;
            case 0x03:
                in.unpackArrayHeader();
                lock.addProperty("clockOffset", in.unpackInt() - now());
                return OK;
            case 0x04: case 0x05: case 0x06: case 0x07: case 0x08: case 0x09:
                if (!initialized) {
                    return REFUSED;
                }
                in.unpackArrayHeader();
                object(lock, "config").addProperty(String.valueOf(command), in.unpackValue().toJson());
                readIdx(lock, in);
                return OK;
            case 0x10:
                if (initialized) {
                    return REFUSED;
                }
                in.unpackArrayHeader();
                JsonElement gateInfo = JsonParser.parseString(in.unpackValue().asArrayValue().toJson());
                object(lock, "config").addProperty("ble", in.unpackValue().toJson());
                lock.add("gateInfo", gateInfo);
                lock.addProperty("initialized", true);
                readIdx(lock, in);
                log(lock, OP_INIT);
                return OK;
            case 0x11:
                if (!initialized) {
                    return REFUSED;
                }
                lock.addProperty("initialized", false);
                lock.remove("gateInfo");
                lock.remove("updateIdx");
                lock.remove("config");
                log(lock, OP_RESET);
                return OK;
            case 0x12:
                JsonArray logs = array(lock, "logs");
                out.packArrayHeader(logs.size());
                for (JsonElement element : logs) {
                    JsonObject record = element.getAsJsonObject();
                    out.packArrayHeader(4).packInt(num(record, "time")).packInt(num(record, "operation"))
                            .packInt(num(record, "result")).packInt(num(record, "credentialId"));
                }
                return OK;
            case 0x20:
                in.unpackArrayHeader();
                JsonObject update = new JsonObject();
                update.addProperty("type", in.unpackInt());
                update.addProperty("size", in.unpackInt());
                update.addProperty("image", "");
                lock.add("firmwareUpdate", update);
                return OK;
            case 0x21:
                return firmwareBlock(lock, in);
            case 0x22:
                return firmwareEnd(lock);
            default:
                return UNKNOWN_COMMAND;
        }
    }

    private static void deviceInfo(JsonObject lock, boolean initialized, MessageBufferPacker out) throws IOException {
        out.packArrayHeader(15).packInt(initialized ? 1 : 0).packInt(now() + num(lock, "clockOffset"));
        JsonObject updateIdx = object(lock, "updateIdx");
        out.packMapHeader(updateIdx.size());
        for (Map.Entry<String, JsonElement> entry : updateIdx.entrySet()) {
            out.packInt(Integer.parseInt(entry.getKey())).packInt(entry.getValue().getAsInt());
        }
        out.packInt(num(lock, "battery")).packString(lock.get("address").getAsString()).packString(str(lock, "firmwarePrefix"));
        ints(out, array(lock, "majorVersion"));
        out.packString(str(lock, "boardName")).packString(str(lock, "loaderName")).packInt(array(lock, "logs").size());
        ints(out, array(lock, "gateInfo"));
        out.packInt(num(lock, "batteryType")).packInt(num(lock, "minorVersion")).packInt(num(lock, "deviceType"))
                .packInt(num(lock, "deviceVersion"));
    }

    private static int firmwareBlock(JsonObject lock, MessageUnpacker in) throws IOException {
        JsonObject update = lock.getAsJsonObject("firmwareUpdate");
        if (update == null) {
            return REFUSED;
        }
        in.unpackArrayHeader();
        String image = update.get("image").getAsString();
        if (in.unpackInt() * 2 != image.length()) {
            return BAD_DATA;
        }
        byte[] block = in.readPayload(in.unpackBinaryHeader());
        update.addProperty("image", image + Hex.toHexString(block));
        return OK;
    }

    /**
     * Takes the image, which starts with its version [[major...], minor], if all of it came.
     */
    private static int firmwareEnd(JsonObject lock) throws IOException {
        JsonObject update = lock.getAsJsonObject("firmwareUpdate");
        lock.remove("firmwareUpdate");
        if (update == null) {
            return REFUSED;
        }
        String image = update.get("image").getAsString();
        if (image.length() != num(update, "size") * 2) {
            return BAD_DATA;
        }
        MessageUnpacker version = MessagePack.newDefaultUnpacker(Hex.decode(image));
        version.unpackArrayHeader();
        JsonElement major = JsonParser.parseString(version.unpackValue().toJson());
        int minor = version.unpackInt();
        if (num(update, "type") == 0) {
            lock.add("majorVersion", major);
            lock.addProperty("minorVersion", minor);
        } else {
            major.getAsJsonArray().add(minor);
            lock.add("bleVersion", major);
        }
        return OK;
    }

    private static void readIdx(JsonObject lock, MessageUnpacker in) throws IOException {
        int size = in.unpackMapHeader();
        for (int i = 0; i < size; i++) {
            object(lock, "updateIdx").addProperty(String.valueOf(in.unpackInt()), in.unpackInt());
        }
        if (size > 0) {
            System.out.println("lock " + lock.get("address").getAsString() + " holds update indexes " + object(lock, "updateIdx"));
        }
    }

    private static void log(JsonObject lock, int operation) {
        JsonObject record = new JsonObject();
        record.addProperty("time", now() + num(lock, "clockOffset"));
        record.addProperty("operation", operation);
        record.addProperty("result", 0);
        record.addProperty("credentialId", num(lock, "session"));
        array(lock, "logs").add(record);
    }

    private static void ints(MessageBufferPacker out, JsonArray values) throws IOException {
        out.packArrayHeader(values.size());
        for (JsonElement value : values) {
            out.packInt(value.getAsInt());
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static int num(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static JsonObject object(JsonObject lock, String key) {
        if (!lock.has(key)) {
            lock.add(key, new JsonObject());
        }
        return lock.getAsJsonObject(key);
    }

    private static JsonArray array(JsonObject lock, String key) {
        if (!lock.has(key)) {
            lock.add(key, new JsonArray());
        }
        return lock.getAsJsonArray(key);
    }
}
