/*
 * Checks the lock side of the plugin against a simulated server and a simulated Bluetooth lock.
 * connect() builds the world, loads the plant's credentials, scans for the lock and selects gate
 * g1. Each test then sends MobileHermesService commands through hermes() and inspects the lock's
 * own state through lock(). The last test checks the init request encoding and the device info
 * decoding directly, without a host. Together the tests fix the rules of the flow: a lock must be
 * seen to be connected, must be initialised before it takes settings, and must be connected before
 * clock writes.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmerel.v364plugin.example.Host;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.InitRequest;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request.codec.InitRequestCodec;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.ReadDeviceInfoResponse;
import com.valmerel.v364sdk.core.model.btproduct.lock.hermes.response.codec.ReadDeviceInfoResponseCodec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import radio.Radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Jobs 9 and 10: the lock connection and maintenance, and the Hermes codec rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HermesTest {

    /** A plant with one gate (id 1, customer 77) and its lock in range, not initialised. */
    static final String WORLD = "{\"identity\": {\"keyValidationUUID\": \"k\", \"mobileCredentialUUID\": \"u\"},"
            + "\"server\": {\"host\": \"127.0.0.1\", \"port\": 0, \"plants\": {\"p\": {\"name\": \"P\","
            + "\"users\": {\"u\": {\"credentialId\": 41, \"maintDSTRawData\": \"c0\", \"maintDSTIdx\": 2,"
            + " \"maintHolidaysRawData\": \"c0\", \"maintHolidaysIdx\": 1, \"maintCardConfigRawData\": \"c0\", \"maintCardConfigIdx\": 3}},"
            + "\"gates\": [{\"gateUid\": \"g1\", \"gateId\": 1, \"gateName\": \"Door\", \"gateType\": \"DOOR\", \"gateMacAddress\": \"AA:00\","
            + " \"maintGateInitRawData\": \"92014d\", \"maintGateInitIdx\": 5, \"maintGateInitBLERawData\": \"c0\","
            + " \"maintGateSettingsRawData\": \"93010203\", \"maintGateSettingsIdx\": 4, \"maintGateResetRawData\": \"c0\","
            + " \"maintBlackListRawData\": \"90\", \"maintTimeProfilesRawData\": \"c0\", \"maintTimeProfilesIdx\": 2}]}}},"
            + "\"bluetooth\": {\"locks\": [{\"address\": \"AA:00\", \"name\": \"Lock\", \"rssi\": -50, \"initialized\": false,"
            + " \"alwaysOpen\": false, \"lockState\": \"closed\", \"deviceType\": 1, \"deviceVersion\": 2, \"battery\": 80,"
            + " \"batteryType\": 1, \"firmwarePrefix\": \"HL\", \"majorVersion\": [2, 1], \"minorVersion\": 3,"
            + " \"boardName\": \"B1\", \"loaderName\": \"L1\", %s}]}}";

    private Host host;

    /**
     * Starts the host on the world (lock fields added), grants the permissions, stores the plant's
     * credential, finds the lock and sets the gate's credential.
     */
    static Host connect(String lockFields) throws Exception {
        // WORLD ends its lock object with %s, so String.format splices in the test's extra lock
        // fields. A literal % anywhere else in WORLD would be read as a format specifier.
        Host host = new Host(JsonParser.parseString(String.format(WORLD, lockFields)).getAsJsonObject(), System.out);
        host.run("grant BLUETOOTH_SCAN BLUETOOTH_CONNECT ACCESS_FINE_LOCATION");
        String plant = "{\"plantAddress\": \"" + host.server.address("p") + "\"";
        // Refreshing fetches the plant and its gates from the server into the keychain under the
        // caller's plant name. The plant address is the one the simulated server reports for p.
        host.run("MobileCredentialService MOBILE_CREDENTIAL_refreshMobileCredential " + plant + ", \"plantName\": \"P\"}");
        host.run("MobileCredentialService MOBILE_CREDENTIAL_getMobileCredentials " + plant + "}");
        host.run("scanManagerService SCAN_startLockScan");
        // The 300 ms wait gives the scan time to see the lock before it stops, since btConnect on
        // an address not found answers BT_DEVICE_NOT_FOUND.
        host.run("wait 300");
        host.run("scanManagerService SCAN_stopScan");
        assertEquals("success", host.run("MobileHermesService MOBILE_HERMES_setMobileCredential {\"gateUid\": \"g1\"}").kind);
        return host;
    }

    static JsonObject lock() {
        // Answers the simulated lock's current state by its MAC address, so tests can read what
        // the commands changed on the device itself.
        return Radio.device("AA:00").data();
    }

    @After
    public void close() {
        // host stays null if connect threw, and the check keeps teardown from adding a second
        // failure.
        if (host != null) {
            host.close();
        }
    }

    private Host.Reply hermes(String line) {
        return host.run("MobileHermesService MOBILE_HERMES_" + line);
    }

    @Test
    public void connectsReadsDeviceInfoAndDisconnects() throws Exception {
        host = connect("\"clockOffset\": -7200");
        assertEquals(false, hermes("isConnected").value);
        // FF:FF is no lock in the world, so it is not found.
        assertEquals("BT_DEVICE_NOT_FOUND", hermes("btConnect {\"macAddress\": \"FF:FF\"}").code);

        Map info = (Map) hermes("maintenanceConnect {\"macAddress\": \"AA:00\", \"syncCLock\": false}").value;
        // The version string joins majorVersion [2, 1] and minorVersion 3 from the lock's fields
        // into 2.1.3.
        assertEquals("2.1.3", info.get("fwVersion"));
        assertEquals("AA:00", info.get("macAddress"));
        assertEquals("CYLINDER", info.get("deviceType"));
        // There is no gateId, since the lock is not initialised.
        assertFalse(info.containsKey("gateId"));
        // Maintenance is logged with the plant's credential id; the clock is left as it was.
        assertEquals(1, info.get("logsRecords"));
        // 41 is the credentialId of user u in plant p, which connect() stored in the keychain.
        assertEquals(41, lock().getAsJsonArray("logs").get(0).getAsJsonObject().get("credentialId").getAsInt());
        // The 5 s delta allows for time passing during the test. With syncCLock false the offset
        // stays near -7200, and with true it drops to about 0.
        assertEquals(-7200, lock().get("clockOffset").getAsInt(), 5);
        hermes("maintenanceConnect {\"macAddress\": \"AA:00\", \"syncCLock\": true}");
        assertEquals(0, lock().get("clockOffset").getAsInt(), 5);
        assertEquals(true, hermes("isConnected").value);

        hermes("disconnect");
        assertEquals(false, hermes("isConnected").value);
        // After disconnect, writeClock answers BT_DEVICE_NOT_CONNECTED instead of acting.
        assertEquals("BT_DEVICE_NOT_CONNECTED", hermes("writeClock").code);

        // The lock went out of range since the scan.
        Radio.load(null);
        assertEquals("BT_DEVICE_NOT_FOUND", hermes("btConnect {\"macAddress\": \"AA:00\"}").code);
    }

    @Test
    public void initialisesConfiguresAndResetsTheLock() throws Exception {
        host = connect("\"logs\": []");
        hermes("maintenanceConnect {\"macAddress\": \"AA:00\", \"syncCLock\": true}");
        // Settings go only to an initialised lock; the lock refuses them with an error result.
        assertEquals("LOCK_COMMAND_ERROR", hermes("updateConfiguration").code);

        assertEquals("success", hermes("init").kind);
        Map info = (Map) hermes("getDeviceInfo").value;
        // Gate id 1 is the id of g1, the gate selected in connect().
        assertEquals(1, info.get("gateId"));
        assertEquals(77, info.get("customerId"));
        // A second init on an already initialised lock is refused.
        assertEquals("LOCK_COMMAND_ERROR", hermes("init").code);

        assertEquals("success", hermes("writeClock").kind);
        assertEquals("success", hermes("updateConfiguration").kind);
        // The values 5, 4, 3, 1, 2, 2 are the maintenance indexes of WORLD's gate and user
        // entries, now held by the lock under keys "1" to "6".
        assertEquals(JsonParser.parseString("{\"5\": 5, \"1\": 4, \"2\": 3, \"3\": 1, \"4\": 2, \"6\": 2}"), lock().get("updateIdx"));
        assertEquals("[]", lock().getAsJsonObject("config").get("9").getAsString());

        assertEquals("success", hermes("resetToFactory").kind);
        info = (Map) hermes("getDeviceInfo").value;
        assertFalse(info.containsKey("gateId"));
        // Reset clears the initialised state on the lock itself, so a second reset is refused just
        // as a second init was.
        assertFalse(lock().get("initialized").getAsBoolean());
        assertEquals("LOCK_COMMAND_ERROR", hermes("resetToFactory").code);
    }

    @Test
    public void initRequestAndDeviceInfoCodecs() throws Exception {
        // Command id, then [level 1 data, level 2 data, {5: idx}] with the raw data added as it is.
        assertEquals("10" + "93" + "92014d" + "a3626c65" + "8105" + "07",
                Hex.toHexString(new InitRequestCodec().encode(new InitRequest("92014d", "a3626c65", 7))));

        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The message is a leading 0 followed by an array whose header count, 15, matches the
        // values packed after it. The asserts check where the decoder finds the map {5: 9}, the
        // MAC string, the [2, 1] major version and the [1, 77] gate info.
        packer.packInt(0).packArrayHeader(15).packInt(1).packInt(1700000000).packMapHeader(1).packInt(5).packInt(9)
                .packInt(80).packString("AA:00").packString("HL").packArrayHeader(2).packInt(2).packInt(1)
                .packString("B1").packString("L1").packInt(3).packArrayHeader(2).packInt(1).packInt(77)
                .packInt(1).packInt(3).packInt(2).packInt(4);
        ReadDeviceInfoResponse response = new ReadDeviceInfoResponseCodec().decode(packer.toByteArray());
        assertEquals(9, (int) response.getUpdateIdx().get(5));
        assertEquals("AA:00", response.getMacAddress());
        assertArrayEquals(new int[]{2, 1}, response.getMajorVersion());
        assertArrayEquals(new int[]{1, 77}, response.getGateInfo());
        assertEquals(3, response.getMinorVersion());
        assertEquals(2, response.getDeviceType());
        assertEquals(4, response.getDeviceVersion());
    }
}
