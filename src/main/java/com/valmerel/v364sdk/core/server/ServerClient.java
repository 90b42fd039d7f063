/*
 * Sends one HTTP request per call to a plant server and parses the reply as JSON with Gson.
 * request joins the address and endpoint, posts the body as UTF-8 JSON when there is one, and
 * reads the normal or error stream by status. Failures become V364SdkException codes.
 */
package com.valmerel.v364sdk.core.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks JSON to a plant (V364) server at its address.
 */
public class ServerClient {

    /**
     * Used for both connecting and reading, so each stage can wait about ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Sends the body (none: a GET) to address/endpoint and answers the server's JSON. An address
     * where no server answers gives SERVER_UNREACHABLE; a refusal, SERVER_ERROR with its message.
     */
    public static JsonElement request(String address, String endpoint, JsonObject body) throws V364SdkException {
        // Checked before any connection, so an empty address gives INVALID_PARAMETER rather than
        // SERVER_UNREACHABLE.
        if (address == null || address.isEmpty()) {
            throw new V364SdkException(V364SdkErrorCode.INVALID_PARAMETER, "Server address is empty");
        }
        HttpURLConnection connection = null;
        try {
            // Address A and endpoint B give the URL A/B.
            connection = (HttpURLConnection) new URL(address + "/" + endpoint).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Without a body the method stays at HttpURLConnection's default, GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The try block closes the stream, which sends the whole body before
                // getResponseCode is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For statuses of 400 and above the body is on the error stream, and getInputStream
            // would throw.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonElement answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (status >= 400) {
                // Uses the server's error field when the reply is a JSON object that has one.
                // Otherwise, for example, status 404 gives the message HTTP 404.
                String message = answer.isJsonObject() && answer.getAsJsonObject().has("error")
                        ? answer.getAsJsonObject().get("error").getAsString() : "HTTP " + status;
                throw new V364SdkException(V364SdkErrorCode.SERVER_ERROR, message);
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            throw new V364SdkException(V364SdkErrorCode.SERVER_UNREACHABLE, "Server " + address + " unreachable: " + e.getMessage());
        } finally {
            // The connection is null only if building the URL or opening it failed. Disconnect
            // runs after both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
