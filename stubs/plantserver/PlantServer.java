/*
 * Stand-in for the V364 plant server: a small HTTP+JSON server on loopback (the JDK's
 * com.sun.net.httpserver), its data the world file's server part, its state kept in memory.
 * A plant's address is this server's URL followed by the plant's name, e.g.
 * http://127.0.0.1:18364/plant1; a request goes to <plant address>/<endpoint>, with a JSON body
 * (POST) or none (GET), and is answered with JSON, or, when refused, with {"error": "..."} and a
 * 400 status. A runtime exception in an endpoint drops the connection without an answer.
 */
package plantserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PlantServer {

    /**
     * Answers one request for a plant: the answer becomes the JSON reply.
     */
    public interface Endpoint {
        Object answer(JsonObject plant, JsonObject request) throws Refusal;
    }

    /**
     * The server refuses a request; the message goes back as the error.
     */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    private final Gson gson = new Gson();
    private final String host;
    private final JsonObject plants;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;

    /**
     * Starts the server on the part's "host" and "port" (0: any free port) with its "plants"
     * (an object of plants by name).
     */
    public PlantServer(JsonObject serverPart) throws IOException {
        host = serverPart.get("host").getAsString();
        plants = serverPart.getAsJsonObject("plants");
        int port = serverPart.has("port") ? serverPart.get("port").getAsInt() : 0;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        CredentialEndpoints.register(this);
        EncoderEndpoints.register(this);
        LockEndpoints.register(this);
        ValidationEndpoints.register(this);
        http.start();
    }

    public void on(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    public String address(String plantName) {
        return "http://" + host + ":" + http.getAddress().getPort() + "/" + plantName;
    }

    /**
     * The plant's data, as the endpoints change it.
     */
    public JsonObject plant(String plantName) {
        return plants.getAsJsonObject(plantName);
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        int status = 200;
        Object answer;
        try {
            if (path.length != 3 || !plants.has(path[1])) {
                throw new Refusal("unknown plant");
            }
            Endpoint endpoint = endpoints.get(path[2]);
            if (endpoint == null) {
                throw new Refusal("unknown endpoint " + path[2]);
            }
            synchronized (this) {
                answer = endpoint.answer(plants.getAsJsonObject(path[1]), request);
            }
        } catch (Refusal refusal) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", refusal.getMessage());
            answer = error;
        }
        byte[] reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
