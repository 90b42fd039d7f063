/*
 * Covers reading lock logs and uploading them to the server, and fetching a lock firmware package
 * from the plant and sending it to the lock. Both tests start from HermesTest.connect with gate g1
 * selected. The log test puts two logs on the simulated lock. The firmware test places an image on
 * the server and runs the package lookup, the file download and the update in that order, each
 * result feeding the next call's arguments.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonArray;
import com.valmerel.v364droidsdk.core.keychain.KeyChain;
import com.valmerel.v364plugin.example.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Jobs 8 and 11: lock logs read and uploaded, lock firmware fetched and sent to the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockLogFirmwareTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void readsLogsAndUploadsThemOnceAccepted() throws Exception {
        host = HermesTest.connect("\"logs\": [{\"time\": 1700000000, \"operation\": 1, \"result\": 0, \"credentialId\": 5},"
                + " {\"time\": 1700000100, \"operation\": 9, \"result\": 1, \"credentialId\": 6}]");
        host.run("MobileHermesService MOBILE_HERMES_btConnect {\"macAddress\": \"AA:00\"}");
        List logs = (List) host.run("MobileHermesService MOBILE_HERMES_readAllLogs").value;
        Map first = (Map) logs.get(0);
        Map second = (Map) logs.get(1);
        assertEquals(1700000000, first.get("timestamp"));
        assertEquals("OPEN", first.get("description"));
        assertEquals("OK", first.get("result"));
        assertEquals(5, first.get("credentialId"));
        // An operation with no known name is shown as UNKNOWN with its number, and result 1 reads
        // as DENIED.
        assertEquals("UNKNOWN (9)", second.get("description"));
        assertEquals("DENIED", second.get("result"));

        assertEquals("success", host.run("MobileCredentialService MOBILE_CREDENTIAL_uploadAllLogs").kind);
        JsonArray uploaded = host.server.plant("p").getAsJsonArray("uploadedLogs");
        assertEquals(2, uploaded.size());
        // Each uploaded log carries the id of gate g1, the gate the logs were read through.
        assertEquals(1, uploaded.get(1).getAsJsonObject().get("gateId").getAsInt());
        assertEquals(9, uploaded.get(1).getAsJsonObject().get("operation").getAsInt());
        // A second upload adds nothing. The later count of 2 rather than 4 shows that the first
        // upload removed from the keychain what it sent.
        host.run("MobileCredentialService MOBILE_CREDENTIAL_uploadAllLogs");
        assertEquals(2, uploaded.size());

        // Logs the server didn't take stay stored.
        host.run("MobileHermesService MOBILE_HERMES_readAllLogs");
        host.run("server stop");
        assertEquals("SERVER_UNREACHABLE", host.run("MobileCredentialService MOBILE_CREDENTIAL_uploadAllLogs").code);
        // A failed upload keeps the two logs just read in the keychain for the plant.
        assertEquals(2, KeyChain.get().getLogs(host.server.address("p")).size());
    }

    @Test
    public void updatesTheLockFirmwareFromThePlantsPackage() throws Exception {
        host = HermesTest.connect("\"logs\": []");
        // The image is 5 bytes from the 10 hex digits plus 200 bytes from the loop, 205 bytes in
        // all. That is why progress ends at 205 after a first block of 128.
        StringBuilder image = new StringBuilder("9292030001");
        for (int i = 0; i < 200; i++) {
            image.append(String.format("%02x", i));
        }
        // The package key begins with HL, the lock's firmwarePrefix in HermesTest's world.
        host.run("server p firmware {\"HL_APP_3\": {\"fileName\": \"hl-3.0.1.bin\", \"data\": \"" + image + "\"}}");
        host.run("MobileHermesService MOBILE_HERMES_maintenanceConnect {\"macAddress\": \"AA:00\", \"syncCLock\": false}");

        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("plantAddress", host.server.address("p"));
        // call() passes its arguments as a map instead of a text line. The package map it answers
        // is passed back unchanged to fetch the file.
        List packages = (List) host.call("FirmwareUpdateService", "FIRMWARE_SERVICE_getPackageInfos", arguments).value;
        assertEquals(1, packages.size());
        arguments.put("packageInfoMap", packages.get(0));
        Map file = (Map) host.call("FirmwareUpdateService", "FIRMWARE_SERVICE_getFirmwareFile", arguments).value;
        assertEquals("hl-3.0.1.bin", file.get("name"));
        assertEquals(image.toString(), file.get("data"));

        arguments.clear();
        arguments.put("hermesUpdateType", "APPLICATION");
        arguments.put("firmwareFileMap", file);
        assertEquals("success", host.call("MobileHermesService", "MOBILE_HERMES_updateFirmware", arguments).kind);
        host.waitMs(100);
        List<Object> events = new ArrayList<>();
        for (Object event : host.events("fwUpdateEvent")) {
            events.add(((Map) event).get("event") + " " + ((Map) event).get("progressValue"));
        }
        assertEquals("[updateInitialization null, updateStart null, updateProgress 128, updateProgress 205, updateEnd null]",
                events.toString());
        // After the update the lock reports 3.0.1, the version in the package's file name.
        assertEquals("3.0.1", ((Map) host.run("MobileHermesService MOBILE_HERMES_getDeviceInfo").value).get("fwVersion"));

        // arguments still holds the same file map, so the second update sends the changed md5. A
        // digest that doesn't match the data is refused with FIRMWARE_MD5_ERROR.
        file.put("md5", "00000000000000000000000000000000");
        assertEquals("FIRMWARE_MD5_ERROR", host.call("MobileHermesService", "MOBILE_HERMES_updateFirmware", arguments).code);
    }
}
