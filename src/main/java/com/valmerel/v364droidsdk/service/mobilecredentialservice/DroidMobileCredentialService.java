/*
 * Syncs mobile credentials between plant servers and the local keychain, and sends lock logs back
 * to the servers. refreshMobileCredential adds the fields a server answer leaves out, then maps
 * the answer with Gson into one DroidPlant row and one DroidMobileCredential row per gate.
 * refreshAllMobileCredentials repeats that for each stored plant, and getMobileCredentials reads
 * the rows back as models. uploadAllLogs posts the logs that readLogs stored for each plant and
 * deletes them once the post returns.
 */
package com.valmerel.v364droidsdk.service.mobilecredentialservice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmerel.v364droidsdk.core.identity.DroidUserIdentity;
import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;
import com.valmerel.v364sdk.core.server.ServerClient;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileCredentialService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredentialsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps this user's mobile credentials in the keychain, as the plant servers issue them.
 */
public class DroidMobileCredentialService implements IMobileCredentialService {

    /**
     * One shared Gson maps JSON field names straight onto the keychain model fields.
     */
    private static final Gson GSON = new Gson();

    @Override
    public IUserIdentity getUserIdentity() throws V364SdkException {
        return DroidUserIdentity.get();
    }

    /**
     * Stores the plant and the gates its server lists for this user (the server's field names are
     * the keychain's). Storing the plant again replaces its row, which deletes its stored gates, so
     * the refresh replaces the plant's gates. A null plantName keeps the server's name.
     */
    @Override
    public void refreshMobileCredential(String plantAddress, String plantName) throws V364SdkException {
        JsonObject request = new JsonObject();
        // The current user's credential UUID selects the credentials the server returns.
        request.addProperty("mobileCredentialUUID", DroidUserIdentity.get().getMobileCredentialUUID());
        JsonObject answer = ServerClient.request(plantAddress, "credentials", request).getAsJsonObject();
        // Set before mapping, so the plant is stored under the address it was fetched from, not
        // under one the server names.
        answer.addProperty("address", plantAddress);
        if (plantName != null) {
            answer.addProperty("plantName", plantName);
        }
        // Time of this refresh, in milliseconds since the epoch.
        answer.addProperty("lastUpdate", System.currentTimeMillis());
        KeyChain keyChain = KeyChain.get();
        // The plant is stored before its gates because the gate rows refer to it.
        keyChain.insertPlant(GSON.fromJson(answer, DroidPlant.class));
        for (JsonElement gate : answer.getAsJsonArray("gates")) {
            // Each gate is tagged with the plant address so that getMobileKeys(plantAddress) and
            // deletePlant reach it.
            gate.getAsJsonObject().addProperty("plantAddress", plantAddress);
            keyChain.insertMobileCredential(GSON.fromJson(gate, DroidMobileCredential.class));
        }
    }

    @Override
    public void refreshAllMobileCredentials() throws V364SdkException {
        // Each plant is refreshed under its stored name, so a name given earlier is kept. The
        // first plant that fails throws and stops the loop, and the later plants are not
        // refreshed.
        for (DroidPlant plant : KeyChain.get().getPlants()) {
            refreshMobileCredential(plant.getAddress(), plant.getPlantName());
        }
    }

    @Override
    public IMobileCredentialsInfo getMobileCredentials(String plantAddress) {
        try {
            KeyChain keyChain = KeyChain.get();
            // An unknown plant gives null rather than an info with an empty list.
            final DroidPlant plant = keyChain.getPlant(plantAddress);
            if (plant == null) {
                return null;
            }
            final List<IMobileCredential> gates = new ArrayList<>();
            // The list is built once from the rows as read now, so the returned info does not
            // follow later refreshes.
            for (DroidMobileCredential stored : keyChain.getMobileKeys(plantAddress)) {
                gates.add(new MobileCredential(stored));
            }
            return new IMobileCredentialsInfo() {
                @Override
                public int getCredentialId() {
                    return plant.getCredentialId();
                }

                @Override
                public List<IMobileCredential> getMobileCredentials() {
                    return gates;
                }
            };
        } catch (V364SdkException e) {
            // A keychain error is reported as null, the same as an unknown plant.
            return null;
        }
    }

    @Override
    public void deleteCredentials(String plantAddress) throws V364SdkException {
        // The plant's gates go with it (foreign key ON DELETE CASCADE).
        KeyChain.get().deletePlant(plantAddress);
    }

    @Override
    public void uploadAllLogs() throws V364SdkException {
        KeyChain keyChain = KeyChain.get();
        for (DroidPlant plant : keyChain.getPlants()) {
            List<DroidLogLock> logs = keyChain.getLogs(plant.getAddress());
            // A plant with no stored logs sends nothing.
            if (!logs.isEmpty()) {
                JsonObject body = new JsonObject();
                body.add("logs", GSON.toJsonTree(logs));
                ServerClient.request(plant.getAddress(), "logs", body);
                // Deleted only after the request returns, so a failed upload throws and keeps that
                // plant's logs for the next call; the logs of plants already sent stay deleted.
                keyChain.deleteLogs(plant.getAddress());
            }
        }
    }

    @Override
    public String getSolutionVersion(String plantAddress) throws V364SdkException {
        // Both version calls read the server's JSON answer as a plain string.
        return ServerClient.request(plantAddress, "solutionVersion", null).getAsString();
    }

    @Override
    public String getServerVersion(String plantAddress) throws V364SdkException {
        return ServerClient.request(plantAddress, "serverVersion", null).getAsString();
    }
}
