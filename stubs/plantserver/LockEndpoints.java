/*
 * Stand-in: the plant server stand-in's endpoints for uploaded lock logs and lock firmware packages.
 *
 * A plant's data in the world file: "firmware": {packageName: {"fileName", "data" (hex)}}; the
 * logs uploaded are kept in "uploadedLogs".
 */
package plantserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bouncycastle.util.encoders.Hex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

class LockEndpoints {

    static void register(PlantServer server) {
        // POST {"logs": [...]}: keeps them and answers how many it has.
        server.on("logs", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                if (!request.has("logs")) {
                    throw new PlantServer.Refusal("no logs");
                }
                if (!plant.has("uploadedLogs")) {
                    plant.add("uploadedLogs", new JsonArray());
                }
                JsonArray kept = plant.getAsJsonArray("uploadedLogs");
                kept.addAll(request.getAsJsonArray("logs"));
                System.out.println("plant server: " + request.getAsJsonArray("logs").size() + " lock logs received, "
                        + kept.size() + " kept");
                JsonObject answer = new JsonObject();
                answer.addProperty("kept", kept.size());
                return answer;
            }
        });
        // GET: [{"name"}] of the plant's firmware packages.
        server.on("firmwarePackages", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) {
                List<JsonObject> packages = new ArrayList<>();
                if (plant.has("firmware")) {
                    for (String name : plant.getAsJsonObject("firmware").keySet()) {
                        JsonObject packageInfo = new JsonObject();
                        packageInfo.addProperty("name", name);
                        packages.add(packageInfo);
                    }
                }
                return packages;
            }
        });
        // POST {"name"}: the package's file, {"fileName", "data", "md5"} (MD5 of the data's bytes, hex).
        server.on("firmwareFile", new PlantServer.Endpoint() {
            @Override
            public Object answer(JsonObject plant, JsonObject request) throws PlantServer.Refusal {
                String name = request.has("name") ? request.get("name").getAsString() : "";
                if (!plant.has("firmware") || !plant.getAsJsonObject("firmware").has(name)) {
                    throw new PlantServer.Refusal("unknown firmware package " + name);
                }
                JsonObject file = plant.getAsJsonObject("firmware").getAsJsonObject(name).deepCopy();
                try {
                    file.addProperty("md5", Hex.toHexString(MessageDigest.getInstance("MD5").digest(Hex.decode(file.get("data").getAsString()))));
                } catch (NoSuchAlgorithmException e) {
                    throw new PlantServer.Refusal(e.getMessage());
                }
                return file;
            }
        });
    }
}
