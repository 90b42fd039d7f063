/*
 * Stand-in: the plant server stand-in's endpoints for encoder enrolment, encoder ids, firmware-update flags and autonomous-mode polling.
 *
 * Plant fields of the world file:
 * - "regCode": the registration code that enrolment needs (absent: none is needed);
 * - "encoders": {keyValidationUUID: {"encoderId": n, "fwUpdateDisabled": true|false}}, the enrolled
 *   encoders; enrolment adds one with the next id (the highest so far + 1), disableFwUpdate sets
 *   its "fwUpdateDisabled";
 * - "autonomousMode": true|false (absent: false), what polling answers; the example host's line
 *   "server PLANT autonomousMode true" changes it.
 * Endpoints (POST bodies carry "keyValidationUUID"): "enrollUser" (and "regCode"),
 * "encoder" (answers the encoder's record, {} when not enrolled), "disableFwUpdate",
 * "autonomousMode" (GET).
 */
package plantserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class EncoderEndpoints {

    static void register(PlantServer server) {
        server.on("enrollUser", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                if (plant.has("regCode") && !plant.get("regCode").equals(request.get("regCode"))) {
                    throw new PlantServer.Refusal("wrong registration code");
                }
                if (!plant.has("encoders")) {
                    plant.add("encoders", new JsonObject());
                }
                JsonObject encoders = plant.getAsJsonObject("encoders");
                String user = request.get("keyValidationUUID").getAsString();
                if (!encoders.has(user)) {
                    int id = 0;
                    for (Map.Entry<String, JsonElement> encoder : encoders.entrySet()) {
                        id = Math.max(id, encoder.getValue().getAsJsonObject().get("encoderId").getAsInt());
                    }
                    JsonObject encoder = new JsonObject();
                    encoder.addProperty("encoderId", id + 1);
                    encoder.addProperty("fwUpdateDisabled", false);
                    encoders.add(user, encoder);
                }
                return encoders.get(user);
            }
        });
        server.on("encoder", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) {
                JsonObject encoder = encoder(plant, request);
                return encoder == null ? new JsonObject() : encoder;
            }
        });
        server.on("disableFwUpdate", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                JsonObject encoder = encoder(plant, request);
                if (encoder == null) {
                    throw new PlantServer.Refusal("encoder not enrolled");
                }
                encoder.addProperty("fwUpdateDisabled", true);
                return encoder;
            }
        });
        server.on("autonomousMode", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) {
                JsonObject state = new JsonObject();
                state.addProperty("autonomousMode", plant.has("autonomousMode") && plant.get("autonomousMode").getAsBoolean());
                return state;
            }
        });
    }

    private static JsonObject encoder(JsonObject plant, JsonObject request) {
        String user = request.get("keyValidationUUID").getAsString();
        return plant.has("encoders") && plant.getAsJsonObject("encoders").has(user)
                ? plant.getAsJsonObject("encoders").getAsJsonObject(user) : null;
    }
}
