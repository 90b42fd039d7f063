/*
 * Covers the mobile credential service against a simulated server plant with two gates. It checks
 * fetching, storing, refreshing and deleting credentials, reading the server's versions, and the
 * errors for an unknown user or a stopped server. start() builds the host from a JSON world and
 * remembers plant p's address. The two call() forms send a command with either the given arguments
 * or just that address. Stored results are checked both through the service and directly in
 * KeyChain.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonParser;
import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;
import com.valmerel.v364plugin.example.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Jobs 6 and 7: the user's mobile credentials and the server versions, through the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCredentialTest {

    private static final String IDENTITY = "\"identity\": {\"keyValidationUUID\": \"kv-1\", \"mobileCredentialUUID\": \"mc-1\"}, ";
    /**
     * WORLD ends with the root's closing brace, so a test opens the object with "{" and may put
     * IDENTITY in between. Without IDENTITY the user is unknown to the plant.
     */
    private static final String WORLD = "\"server\": {\"host\": \"127.0.0.1\", \"port\": 0, \"plants\": {\"p\": {"
            + "\"name\": \"P\", \"solutionVersion\": \"3.2.0\", \"serverVersion\": \"7.1.4\", "
            + "\"users\": {\"mc-1\": {\"credentialId\": 41, \"maintDSTRawData\": \"92030a\", \"maintDSTIdx\": 2}}, "
            + "\"gates\": [" + gate(1, "DOOR") + ", " + gate(2, "LIFT") + "]}}}}";

    private Host host;
    private String address;

    /**
     * The id is spliced into the uid, name, MAC and init data, so gate 2 has uid g2, a MAC ending
     * 02 and init data 92024d.
     */
    private static String gate(int id, String type) {
        return "{\"gateUid\": \"g" + id + "\", \"gateId\": " + id + ", \"gateName\": \"Gate " + id + "\", "
                + "\"gateDescription\": \"Hall\", \"gateType\": \"" + type + "\", \"gateMacAddress\": \"C4:7F:51:00:00:0" + id + "\", "
                + "\"gateInitialized\": true, \"maintGateInitRawData\": \"920" + id + "4d\", \"maintGateInitIdx\": 1}";
    }

    private void start(String world) throws Exception {
        host = new Host(JsonParser.parseString(world).getAsJsonObject(), System.out);
        address = host.server.address("p");
    }

    @After
    public void close() {
        host.close();
    }

    private Host.Reply call(String method, String arguments) {
        return host.run("MobileCredentialService MOBILE_CREDENTIAL_" + method + " " + arguments);
    }

    private Host.Reply call(String method) {
        return call(method, "{\"plantAddress\": \"" + address + "\"}");
    }

    private List<Object> gateUids() {
        List<Object> uids = new ArrayList<>();
        for (Object gate : (List<?>) call("getMobileCredentials").value) {
            uids.add(((Map<?, ?>) gate).get("gateUid"));
        }
        return uids;
    }

    @Test
    public void credentialsAreFetchedStoredRefreshedAndDeleted() throws Exception {
        start("{" + IDENTITY + WORLD);
        assertEquals("mc-1", call("getUserUuid", "").value);
        // The user uuid survives a restart of the host.
        host.run("restart");
        assertEquals("mc-1", call("getUserUuid", "").value);
        assertEquals(Collections.emptyList(), call("getMobileCredentials").value);

        // The plant is stored under the caller's name, Plant P, not the server's name P, along
        // with user mc-1's credential id and DST data.
        assertEquals("success", call("refreshMobileCredential", "{\"plantAddress\": \"" + address + "\", \"plantName\": \"Plant P\"}").kind);
        List<?> gates = (List<?>) call("getMobileCredentials").value;
        assertEquals(2, gates.size());
        Map<?, ?> first = (Map<?, ?>) gates.get(0);
        assertEquals(Arrays.asList("g1", 1, "Gate 1", "Hall", "DOOR", true, "C4:7F:51:00:00:01"), Arrays.asList(first.get("gateUid"),
                first.get("gateId"), first.get("gateName"), first.get("gateDescription"), first.get("gateType"),
                first.get("isGateInitialized"), first.get("gateMacAddress")));
        DroidPlant plant = KeyChain.get().getPlant(address);
        assertEquals(Arrays.asList("Plant P", 41, "92030a", 2), Arrays.asList(plant.getPlantName(), plant.getCredentialId(),
                plant.getMaintDSTRawData(), plant.getMaintDSTIdx()));
        assertEquals("92024d", KeyChain.get().getMobileKey("g2").getMaintGateInitRawData());

        // The server drops gate 1 and adds gate 3.
        host.run("server p gates [" + gate(2, "LIFT") + ", " + gate(3, "GATE") + "]");
        // Refreshing all plants replaces the stored gates with the server's list, dropping g1 and
        // adding g3. The plant keeps the name given earlier.
        assertEquals("success", call("refreshAllMobileCredentials", "").kind);
        assertEquals(Arrays.asList("g2", "g3"), gateUids());
        assertEquals("Plant P", KeyChain.get().getPlant(address).getPlantName());

        // 41 matches the stored credential id, so nothing is deleted. With 40, the plant and all
        // its gates go.
        assertEquals("success", call("deleteCredentialsAfterLogin", "{\"plantAddress\": \"" + address + "\", \"credentialId\": 41}").kind);
        assertEquals(Arrays.asList("g2", "g3"), gateUids());
        assertEquals("success", call("deleteCredentialsAfterLogin", "{\"plantAddress\": \"" + address + "\", \"credentialId\": 40}").kind);
        assertEquals(Collections.emptyList(), gateUids());
        assertNull(KeyChain.get().getPlant(address));
        assertNull(KeyChain.get().getMobileKey("g2"));
    }

    @Test
    public void versionsAreTheServers() throws Exception {
        // There is no IDENTITY here, since versions are read without a user.
        start("{" + WORLD);
        assertEquals("3.2.0", call("getSolutionVersion").value);
        assertEquals("7.1.4", call("getServerVersion").value);
    }

    @Test
    public void unknownUserAndAbsentServerGiveErrors() throws Exception {
        start("{" + WORLD);
        Host.Reply reply = call("refreshMobileCredential", "{\"plantAddress\": \"" + address + "\", \"plantName\": \"P\"}");
        // With no identity, the server answers SERVER_ERROR with the message unknown user.
        assertEquals(Arrays.asList("SERVER_ERROR", "unknown user"), Arrays.asList(reply.code, reply.message));

        host.run("server stop");
        assertEquals("SERVER_UNREACHABLE", call("refreshMobileCredential", "{\"plantAddress\": \"" + address + "\", \"plantName\": \"P\"}").code);
        assertEquals("SERVER_UNREACHABLE", call("getServerVersion").code);
        // getMobileCredentials still answers with an empty list while the server is down.
        assertEquals(Collections.emptyList(), call("getMobileCredentials").value);
    }
}
