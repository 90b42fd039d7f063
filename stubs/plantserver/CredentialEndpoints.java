/*
 * Stand-in: the plant server stand-in's endpoints for the users' mobile credentials and the server versions.
 *
 * A plant's data in the world file (raw data are hex strings; a gate's maintGateInitRawData is a
 * MessagePack array [gateId, customerId], the other raw data any short MessagePack value):
 *   "name": "Plant one", "solutionVersion": "...", "serverVersion": "...",
 *   "users": {mobileCredentialUUID: {"credentialId", "rndCredential", "resCode", "resultDetails",
 *       "validityStart", "validityEnd", "validationEnd" (epoch ms), "maintPlantSignatureRawData",
 *       "maintClockRawData", "maintDSTRawData", "maintDSTIdx", "maintHolidaysRawData",
 *       "maintHolidaysIdx", "maintCardConfigRawData", "maintCardConfigIdx"}},
 *   "gates": [{"gateUid", "gateId", "gateName", "gateDescription", "gateType" (a GateType name),
 *       "gateMacAddress", "gateInitialized", "emergency", "alwaysOpen", "openOnPrivacy",
 *       "takeOwnership", "resetOwnership", "open", "maintenance", "keyRawData",
 *       "maintGateSignatureRawData", "maintGateInitRawData", "maintGateInitIdx",
 *       "maintGateInitBLERawData", "maintGateSettingsRawData", "maintGateSettingsIdx",
 *       "maintGateResetRawData", "maintBlackListRawData", "maintTimeProfilesRawData",
 *       "maintTimeProfilesIdx"}]
 * Every user listed holds a credential for every gate of the plant.
 */
package plantserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CredentialEndpoints {

    static void register(PlantServer server) {
        // POST {"mobileCredentialUUID"}: the user's credential fields, "plantName" and "gates".
        server.on("credentials", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                JsonElement uuid = request.get("mobileCredentialUUID");
                JsonObject users = plant.getAsJsonObject("users");
                if (uuid == null || users == null || !users.has(uuid.getAsString())) {
                    throw new PlantServer.Refusal("unknown user");
                }
                JsonObject answer = users.getAsJsonObject(uuid.getAsString()).deepCopy();
                answer.add("plantName", plant.get("name"));
                answer.add("gates", plant.has("gates") ? plant.get("gates") : new JsonArray());
                return answer;
            }
        });
        server.on("solutionVersion", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) {
                return plant.get("solutionVersion");
            }
        });
        server.on("serverVersion", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) {
                return plant.get("serverVersion");
            }
        });
    }
}
