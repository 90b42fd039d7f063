/*
 * Checks the local keychain store directly through KeyChain. Plants and gate credentials written
 * through it read back field by field, deleting a plant removes its gates, and a batch of lock
 * logs gets distinct ids and keeps a null date as null. Each test sets the Robolectric application
 * as the context before taking KeyChain.get(), since Robolectric gives each test a fresh
 * application. Each test then reads the results back through the same instance.
 */
package com.valmerel.v364droidsdk.core.keychain;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The keychain rules the credential, scan and log jobs rest on, through the given DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyChainTest {

    /**
     * Builds a gate credential for the given uid and plant with the same fixed field values each
     * time, so two gates differ only in uid and plant. The first test reads back "AA:BB" as the
     * MAC address, 3 as the gate init index and "06" as the BLE init data from this constructor.
     */
    private static DroidMobileCredential gate(String uid, String plantAddress) {
        return new DroidMobileCredential(uid, 7, "Gate", "Main door", false, true, false, false, false, "0a0b", "DOOR",
                "AA:BB", true, plantAddress, true, false, "01", "920705", 3, "02", 4, "03", "04", 5, "05", "06");
    }

    @Test
    public void plantsAndGatesRoundTripAndAPlantTakesItsGatesAlong() throws Exception {
        AndroidContext.setContext(RuntimeEnvironment.getApplication());
        KeyChain keyChain = KeyChain.get();
        keyChain.insertPlant(new DroidPlant("http://s/p1", "P1", "rnd", 0, "ok", 42, 1L, 2L, 3L, 4L, "a1", "a2", "a3", 5,
                "a4", 6, "a5", 7));
        DroidMobileCredential stored = gate("g1", "http://s/p1");
        // The setter overrides the value given to the constructor, and the later read-back of
        // "other" shows the stored credential takes the setter's value.
        stored.setGateUidUnused("other");
        keyChain.insertMobileCredential(stored);
        keyChain.insertMobileCredential(gate("g2", "http://s/p1"));

        DroidPlant plant = keyChain.getPlant("http://s/p1");
        assertEquals(42, plant.getCredentialId());
        assertEquals(7, plant.getMaintCardConfigIdx());
        assertEquals("a5", plant.getMaintCardConfigRawData());
        DroidMobileCredential read = keyChain.getMobileKey("g1");
        assertEquals("other", read.getGateUidUnused());
        assertEquals("AA:BB", read.getGateMacAddress());
        assertTrue(read.isGateInitialized());
        assertEquals(3, read.getMaintGateInitIdx());
        assertEquals("06", read.getMaintGateInitBLERawData());
        assertEquals(2, keyChain.getMobileKeys("http://s/p1").size());

        keyChain.deletePlant("http://s/p1");
        assertNull(keyChain.getPlant("http://s/p1"));
        // getMobileKeys() with no plant lists every stored gate, and it is empty after the delete,
        // so removing the plant removed both of its gates too.
        assertTrue(keyChain.getMobileKeys().isEmpty());
    }

    @Test
    public void newLogsTakeNewIdsAndKeepTheirDate() throws Exception {
        AndroidContext.setContext(RuntimeEnvironment.getApplication());
        KeyChain keyChain = KeyChain.get();
        Date date = new Date(1700000000000L);
        keyChain.insertLogHistory(Arrays.asList(new DroidLogLock("http://s/p1", date, 1700000000, 7, 1, 0, 42, 0),
                new DroidLogLock("http://s/p1", null, 1700000001, 7, 2, 0, 42, 0)));
        // The assertions on index 0 and 1 rely on getLogs answering in insertion order: the first
        // log carries the date, and the second carries null.
        List<DroidLogLock> logs = keyChain.getLogs("http://s/p1");
        assertEquals(2, logs.size());
        assertNotEquals(logs.get(0).getId(), logs.get(1).getId());
        assertEquals(date, logs.get(0).getEventDate());
        assertNull(logs.get(1).getEventDate());
    }
}
