/*
 * Runs key and lock scans through the scanManagerService channel of the example Host, whose world
 * lists the Bluetooth keys and locks the scan finds. After a wait, the tests read the events the
 * host has collected for each event channel. One test also calls the SDK's scan manager directly,
 * and the last test feeds raw advertisement bytes to AdvertisementDecoder without starting a host.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonParser;
import com.valmerel.v364droidsdk.service.scanservice.AdvertisementDecoder;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;
import com.valmerel.v364plugin.example.Host;
import com.valmerel.v364sdk.core.model.btproduct.lock.LockState;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.scanservice.model.DeviceType;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.KeySwState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Jobs 3 and 4: key and lock scans through the plugin, and how advertisements are read.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Two keys, one in application mode and one in bootloader mode, and two locks. The door has
     * every field and the MAC that the gate of the lock-scan world names; the cellar lacks
     * initialized, alwaysOpen and lockState.
     */
    private static final String DEVICES = "\"bluetooth\": {\"keys\": ["
            + "{\"address\": \"k-1\", \"name\": \"Key 1\", \"mode\": \"application\", \"battery\": 80, \"firmwareVersion\": \"2.4.1\"}, "
            + "{\"address\": \"k-2\", \"name\": \"Key 2\", \"mode\": \"bootloader\", \"battery\": 30, \"firmwareVersion\": \"2.3.0\"}], "
            + "\"locks\": [{\"address\": \"C4:7F:51:00:00:01\", \"name\": \"Door\", \"rssi\": -55, \"initialized\": true, "
            + "\"alwaysOpen\": false, \"lockState\": \"closed\", \"deviceType\": 1, \"deviceVersion\": 3}, "
            + "{\"address\": \"C4:7F:60:00:00:09\", \"name\": \"Cellar\", \"rssi\": -80, \"deviceType\": 3, \"deviceVersion\": 258}]}";

    private Host host;

    private void start(String world) throws Exception {
        host = new Host(JsonParser.parseString(world).getAsJsonObject(), System.out);
    }

    @After
    public void close() {
        // The decoder test never calls start, so host can still be null here.
        if (host != null) {
            host.close();
        }
    }

    private Host.Reply scan(String method) {
        return host.run("scanManagerService SCAN_" + method);
    }

    @Test
    public void keyScanReportsEachKeyWithItsModeUntilStopped() throws Exception {
        start("{" + DEVICES + "}");
        assertEquals(true, scan("canStartScan").value);
        assertEquals("success", scan("startScan").kind);
        // Gives the scan time to report both keys before the collected events are read.
        host.run("wait 200");
        List<Object> keys = host.events("scanEvent");
        assertEquals(2, keys.size());
        Map<?, ?> first = (Map<?, ?>) keys.get(0);
        // A key's uuid is its address, and application is true only for the key whose mode is
        // application.
        assertEquals(Arrays.asList("Key 1", "k-1", true), Arrays.asList(first.get("name"), first.get("uuid"), first.get("application")));
        assertEquals(false, ((Map<?, ?>) keys.get(1)).get("application"));
        assertEquals(Collections.emptyList(), host.events("lockScanEvent"));
        // While a key scan runs, canStartScan turns false.
        assertEquals(true, scan("isScanning").value);
        assertEquals(false, scan("canStartScan").value);
        scan("stopScan");
        assertEquals(false, scan("isScanning").value);

        // With Bluetooth off, the plugin replies with the code BT_NO_AVAILABLE. A scan manager
        // made fresh from the SDK factory throws BT_NOT_ENABLED instead, so the plugin's code
        // string is not the SDK's enum name.
        host.run("bluetooth off");
        Host.Reply reply = scan("startScan");
        assertEquals(Arrays.asList("BT_NO_AVAILABLE", "BT NOT ENABLED"), Arrays.asList(reply.code, reply.message));
        assertEquals(false, scan("canStartScan").value);
        try {
            new DroidScanManagerServiceFactory().createScanManager().startScanLock(false);
            fail();
        } catch (V364SdkException e) {
            assertEquals(V364SdkErrorCode.BT_NOT_ENABLED, e.getV364SdkErrorCode());
        }
    }

    @Test
    public void lockScanReportsEachLockWithTheStoredCredentialOfItsGate() throws Exception {
        // Port 0 lets the plant server take any free port, so the plant's address has to be read
        // back from the server.
        start("{\"identity\": {\"keyValidationUUID\": \"kv-1\", \"mobileCredentialUUID\": \"mc-1\"}, " + DEVICES
                + ", \"server\": {\"host\": \"127.0.0.1\", \"port\": 0, \"plants\": {\"p\": {\"name\": \"P\", "
                + "\"users\": {\"mc-1\": {\"credentialId\": 4}}, \"gates\": [{\"gateUid\": \"g1\", \"gateName\": \"Gate 1\", "
                + "\"gateDescription\": \"Hall\", \"gateType\": \"LIFT\", \"gateMacAddress\": \"C4:7F:51:00:00:01\"}]}}}}");
        String address = host.server.address("p");
        // The refresh must come before the scan. It stores the credential of mc-1, the identity's
        // mobileCredentialUUID, for plant p. The lock scan then attaches the gate's data to the
        // lock whose MAC equals gateMacAddress.
        host.run("MobileCredentialService MOBILE_CREDENTIAL_refreshMobileCredential {\"plantAddress\": \"" + address + "\", \"plantName\": \"P\"}");
        assertEquals("success", scan("startLockScan").kind);
        host.run("wait 200");
        List<Object> locks = host.events("lockScanEvent");
        assertEquals(2, locks.size());
        Map<?, ?> door = (Map<?, ?>) locks.get(0);
        // World deviceType 1 is reported as CYLINDER and 3 as WALL_READER. deviceVersion passes
        // through unchanged.
        assertEquals(Arrays.asList("Door", "C4:7F:51:00:00:01", -55, true, "CYLINDER", 3), Arrays.asList(door.get("name"),
                door.get("macAddress"), door.get("rssi"), door.get("isInitialized"), door.get("deviceType"), door.get("deviceVersion")));
        Map<?, ?> credential = (Map<?, ?>) door.get("mobileCredentialInfo");
        assertEquals(Arrays.asList("g1", "Gate 1", "LIFT", "Hall", address), Arrays.asList(credential.get("gateUid"),
                credential.get("gateName"), credential.get("gateType"), credential.get("gateDescription"), credential.get("plantAddress")));
        Map<?, ?> cellar = (Map<?, ?>) locks.get(1);
        // A lock with no initialized field in the world reads false. With no gate for its MAC, it
        // gets no mobileCredentialInfo key at all.
        assertEquals(Arrays.asList(false, "WALL_READER", 258), Arrays.asList(cellar.get("isInitialized"), cellar.get("deviceType"),
                cellar.get("deviceVersion")));
        assertEquals(false, cellar.containsKey("mobileCredentialInfo"));
        assertEquals(Collections.emptyList(), host.events("scanEvent"));
    }

    @Test
    public void scansAfterTheAppStopsListeningDropTheirEvents() throws Exception {
        start("{" + DEVICES + "}");
        // Cancelling both event channels, as ending the app's subscriptions would, still lets the
        // scans answer success, but no event reaches the host.
        host.run("cancel scanEvent");
        host.run("cancel lockScanEvent");
        assertEquals("success", scan("startScan").kind);
        host.run("wait 200");
        scan("stopScan");
        assertEquals("success", scan("startLockScan").kind);
        host.run("wait 200");
        assertEquals(0, host.events.size());
        // The lock scan counts as scanning, since no stop followed startLockScan.
        assertEquals(true, scan("isScanning").value);
    }

    @Test
    public void productByteTellsKeyFromLockAndForeignBytesAreIgnored() {
        // Setting the fourth byte to zero turns the key's state from BOOTLOADER to APPLICATION.
        // The same bytes give null when read as a lock.
        byte[] key = {0x64, 0x03, 0x01, 0x01, 50, 2, 3, 0};
        assertEquals(KeySwState.BOOTLOADER, AdvertisementDecoder.key("k", "K", key).getKeySwState());
        key[3] = 0;
        assertEquals(KeySwState.APPLICATION, AdvertisementDecoder.key("k", "K", key).getKeySwState());
        assertNull(AdvertisementDecoder.lock("k", "K", -50, key));

        byte[] lock = {0x64, 0x03, 0x02, 0x02, 0x01, 0x09, 0x01, 0x02};
        ILockScanInfo info = AdvertisementDecoder.lock("m", "L", -50, lock);
        assertEquals(Arrays.asList(false, true, LockState.OPEN, DeviceType.UNKNOWN, 258), Arrays.asList(info.isInitialized(),
                info.isAlwaysOpenActive(), info.getLockState(), info.getDeviceType(), info.getDeviceVersion()));
        assertNull(AdvertisementDecoder.key("m", "L", lock));

        // An advertisement with other leading bytes is not read as a key. One holding only the
        // first three bytes of a lock's advertisement is not read as a lock.
        assertNull(AdvertisementDecoder.key("x", "X", new byte[]{0x4C, 0x00, 0x01, 0, 50, 2, 3, 0}));
        assertNull(AdvertisementDecoder.lock("x", "X", -50, new byte[]{0x64, 0x03, 0x02}));
    }
}
