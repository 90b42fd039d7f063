/*
 * Starts the plugin inside the example Host, built from a JSON world with output to System.out,
 * and drives it with text lines. Each Host.run line names a channel and a method, or a host action
 * such as grant or restart, and returns a reply whose kind and value the tests check. Each test
 * must call start first, because close uses the host that start leaves in the field.
 */
package com.valmerel.v364plugin;

import android.Manifest;

import com.google.gson.JsonParser;
import com.valmerel.v364plugin.example.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1, 2 and 5: the start, the permission check and the old app's plants.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * The old app's fields protectedConf, key and useRegCode reappear in FLUTTER_PLANT as
     * protectedFromPw, regCode and regCodeEnabled. The plugin answers compact JSON in that field
     * order, so the two are compared as text.
     */
    private static final String OLD_PLANT = "{\"address\": \"http://server/p1\", \"name\": \"P1\", \"password\": \"pw\", "
            + "\"protectedConf\": true, \"key\": \"RC\", \"useRegCode\": true}";
    private static final String FLUTTER_PLANT = "{\"address\":\"http://server/p1\",\"name\":\"P1\",\"password\":\"pw\","
            + "\"protectedFromPw\":true,\"regCode\":\"RC\",\"regCodeEnabled\":true}";

    private Host host;

    /**
     * The world {} has no preferences, and the first checks show that it grants no permissions.
     */
    private Host start(String world) throws IOException {
        host = new Host(JsonParser.parseString(world).getAsJsonObject(), System.out);
        return host;
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void startRegistersEveryChannelAndAsksForMissingPermissions() throws IOException {
        start("{}");
        // The Host fails if an event channel has no stream handler; every method channel reaches
        // the service that the method's prefix names.
        for (String channel : new String[]{"KeyValidationService", "scanManagerService", "preferences",
                "MobileCredentialService", "MobileHermesService", "FirmwareUpdateService"}) {
            assertEquals("success", host.run(channel + " SCAN_checkPermission").kind);
        }
        assertEquals("notImplemented", host.run("preferences OTHER_method").kind);
        // A start with nothing granted asks for the two permissions in separate requests, scan
        // before connect.
        assertEquals(2, host.requestedPermissions().size());
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN}, host.requestedPermissions().get(0));
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, host.requestedPermissions().get(1));

        host.run("grant BLUETOOTH_SCAN");
        // The list holds only the requests of the latest start: after scan is granted, one request
        // remains.
        host.run("restart");
        assertEquals(1, host.requestedPermissions().size());
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, host.requestedPermissions().get(0));
        host.run("grant BLUETOOTH_CONNECT");
        host.run("restart");
        assertTrue(host.requestedPermissions().isEmpty());
    }

    @Test
    public void checkPermissionNeedsBluetoothScanAndConnect() throws IOException {
        start("{}");
        // The check stays false with no grant and with only scan granted, and turns true once
        // connect is granted too.
        assertEquals(false, host.run("scanManagerService SCAN_checkPermission").value);
        host.run("grant BLUETOOTH_SCAN");
        assertEquals(false, host.run("scanManagerService SCAN_checkPermission").value);
        host.run("grant BLUETOOTH_CONNECT");
        assertEquals(true, host.run("scanManagerService SCAN_checkPermission").value);
    }

    @Test
    public void plantsOfTheOldAppAreReadWithTheNewNamesThenRemoved() throws IOException {
        // The second stored plant has only an address. Its converted form shows the two flags
        // defaulting to false and the absent fields left out.
        start("{\"preferences\": {\"PLANTS_KEY\": [" + OLD_PLANT + ", {\"address\": \"http://server/p2\"}], "
                + "\"SELECTED_PLANTS_KEY\": " + OLD_PLANT + "}}");
        List<?> plants = (List<?>) host.run("preferences PREFERENCES_getPlantsFromOldApp").value;
        assertEquals(2, plants.size());
        assertEquals(FLUTTER_PLANT, plants.get(0));
        assertEquals("{\"address\":\"http://server/p2\",\"protectedFromPw\":false,\"regCodeEnabled\":false}", plants.get(1));
        assertEquals(FLUTTER_PLANT, host.run("preferences PREFERENCES_getSelectedPlantFromOldApp").value);

        // After removal, the plants call gives a null value, but the selected-plant call gives the
        // string "null".
        assertEquals("success", host.run("preferences PREFERENCES_removeOldPreferences").kind);
        assertNull(host.run("preferences PREFERENCES_getPlantsFromOldApp").value);
        assertEquals("null", host.run("preferences PREFERENCES_getSelectedPlantFromOldApp").value);
    }
}
