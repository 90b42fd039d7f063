/*
 * Stand-in: the plant server stand-in's endpoints for key validation, key activation and key firmware.
 * Plant fields: "apiVersion" (int); "keys", by key id: {"resultCode" (OK, KEY_NOT_VALID),
 * "details", "validityStart", "validityEnd", "validationEnd" (ISO instants, given with OK),
 * "firmwareVersion" (the version the key should run), "activationPin" (the key must be activated
 * with it first; "activated" is set then)}; "keyFirmware": {version: data as hex}.
 * validateKey {keyValidationUUID, keyId, firmwareVersion[, pin]} answers {pinLength} for a key still to be
 * activated, else the result (dates as epoch milliseconds); keyFirmware {keyValidationUUID, keyId} answers
 * {version, data}. Both refuse an encoder that isn't enrolled and a plant without "keys".
 */
package plantserver;

import com.google.gson.JsonObject;

import java.time.Instant;

class ValidationEndpoints {

    static void register(PlantServer server) {
        server.on("validateKey", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                JsonObject encoder = encoder(plant, request);
                JsonObject key = key(plant, request);
                JsonObject answer = new JsonObject();
                answer.addProperty("apiVersion", plant.get("apiVersion").getAsInt());
                answer.addProperty("updateFirmwareRequested", false);
                if (key == null) {
                    answer.addProperty("resultCode", "KEY_UNKNOWN");
                    answer.addProperty("details", "Key not known to this plant");
                    return answer;
                }
                if (key.has("activationPin") && !key.has("activated")) {
                    if (!request.has("pin")) {
                        JsonObject pinRequest = new JsonObject();
                        pinRequest.addProperty("pinLength", key.get("activationPin").getAsString().length());
                        return pinRequest;
                    }
                    if (!request.get("pin").getAsString().equals(key.get("activationPin").getAsString())) {
                        answer.addProperty("resultCode", "KEY_NOT_VALID");
                        answer.addProperty("details", "Wrong activation pin");
                        answer.addProperty("activationResult", "WRONG_PIN");
                        return answer;
                    }
                    key.addProperty("activated", true);
                    answer.addProperty("activationResult", "ACTIVATED");
                }
                answer.add("resultCode", key.get("resultCode"));
                answer.add("details", key.get("details"));
                if (key.get("resultCode").getAsString().equals("OK")) {
                    for (String date : new String[]{"validityStart", "validityEnd", "validationEnd"}) {
                        answer.addProperty(date, Instant.parse(key.get(date).getAsString()).toEpochMilli());
                    }
                }
                if (key.has("firmwareVersion") && !key.get("firmwareVersion").equals(request.get("firmwareVersion"))
                        && !fwUpdateDisabled(encoder)) {
                    answer.addProperty("updateFirmwareRequested", true);
                    answer.add("newFirmwareVersion", key.get("firmwareVersion"));
                }
                return answer;
            }
        });
        server.on("keyFirmware", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                encoder(plant, request);
                JsonObject key = key(plant, request);
                if (key == null || !key.has("firmwareVersion")) {
                    throw new PlantServer.Refusal("No firmware for key " + request.get("keyId").getAsString());
                }
                JsonObject firmware = new JsonObject();
                firmware.add("version", key.get("firmwareVersion"));
                firmware.add("data", plant.getAsJsonObject("keyFirmware").get(key.get("firmwareVersion").getAsString()));
                return firmware;
            }
        });
    }

    private static JsonObject encoder(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
        JsonObject encoders = plant.getAsJsonObject("encoders");
        JsonObject encoder = encoders == null ? null : encoders.getAsJsonObject(request.get("keyValidationUUID").getAsString());
        if (encoder == null) {
            throw new PlantServer.Refusal("Encoder not enrolled");
        }
        return encoder;
    }

    private static JsonObject key(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
        if (!plant.has("keys")) {
            throw new PlantServer.Refusal("This plant validates no keys");
        }
        return plant.getAsJsonObject("keys").getAsJsonObject(request.get("keyId").getAsString());
    }

    private static boolean fwUpdateDisabled(JsonObject encoder) {
        return encoder.has("fwUpdateDisabled") && encoder.get("fwUpdateDisabled").getAsBoolean();
    }
}
