/*
 * Runs key validation and key firmware updates through the plugin against a simulated server plant
 * and one simulated Bluetooth key. start() builds the world from the key's mode, extra key fields
 * on the server and extra plant fields, then grants permissions and prepares the doValidation
 * command. A test then scans, validates and reads results from the event channels, using event()
 * to wait for a new event. ENROLLED adds an encoder for the kv-1 identity, and without it
 * validation is refused.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonParser;
import com.valmerel.v364plugin.example.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import radio.Radio;

import static org.junit.Assert.assertEquals;

/**
 * Jobs 13 and 14: key validation with the activation pin, and the firmware update of a key in
 * bootloader mode, through the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyValidationTest {

    private static final String KEY = "{\"address\": \"F9:00:00:00:00:01\", \"name\": \"Key one\", \"keyId\": \"K1\", "
            + "\"battery\": 80, \"firmwareVersion\": \"1.0.0\", \"mode\": \"%s\"}";
    /**
     * The key firmware 1.1.0 is 40 hex digits, or 20 bytes, which the bootloader test sees sent as
     * 16 bytes and then the last 4. The trailing %s takes extra fields for key K1.
     */
    private static final String PLANT = "\"apiVersion\": 3, \"keyFirmware\": {\"1.1.0\": \"" + "00112233445566778899".repeat(2)
            + "\"}, \"keys\": {\"K1\": {\"resultCode\": \"OK\", \"details\": \"Valid\", \"validityStart\": \"2026-01-01T12:00:00Z\", "
            + "\"validityEnd\": \"2026-12-31T12:00:00Z\", \"validationEnd\": \"2026-03-31T12:00:00Z\", \"firmwareVersion\": \"1.1.0\"%s}}";
    /**
     * Enrols kv-1, the keyValidationUUID in start()'s identity, as encoder 1 of plant p.
     */
    private static final String ENROLLED = ", \"encoders\": {\"kv-1\": {\"encoderId\": 1}}";

    private Host host;
    private String doValidation;

    private void start(String mode, String keyExtra, String plantExtra) throws Exception {
        host = new Host(JsonParser.parseString("{\"identity\": {\"keyValidationUUID\": \"kv-1\", \"mobileCredentialUUID\": \"mc-1\"}, "
                + "\"server\": {\"host\": \"127.0.0.1\", \"port\": 0, \"plants\": {\"p\": {" + String.format(PLANT, keyExtra) + plantExtra
                + "}}}, \"bluetooth\": {\"keys\": [" + String.format(KEY, mode) + "]}}").getAsJsonObject(), System.out);
        host.run("grant BLUETOOTH_SCAN BLUETOOTH_CONNECT");
        doValidation = "KeyValidationService KEY_VALIDATION_doValidation {\"v364Address\": \"" + host.server.address("p") + "\"}";
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Waits until the channel has more than the given number of events and answers the last.
     */
    private Object event(String channel, int count) {
        // Waits at most 500 × 20 ms = 10 s for more than count events. On timeout it answers the
        // last earlier event, or throws if the channel is still empty.
        for (int i = 0; i < 500 && host.events(channel).size() <= count; i++) {
            host.waitMs(20);
        }
        List<Object> events = host.events(channel);
        return events.get(events.size() - 1);
    }

    private Map<?, ?> validate() {
        // The count is taken before the command runs, so only an event sent after it ends the
        // wait.
        int count = host.events("validationEvent").size();
        host.run(doValidation);
        return (Map<?, ?>) event("validationEvent", count);
    }

    private void scan() {
        int count = host.events("scanEvent").size();
        host.run("scanManagerService SCAN_startScan");
        event("scanEvent", count);
    }

    @Test
    public void validationWritesTheServersDatesOnTheKeyAndOffersTheUpdateUnlessDisabled() throws Exception {
        start("application", "", ENROLLED);
        scan();
        Map<?, ?> result = (Map<?, ?>) validate().get("validationResultMap");
        assertEquals("Key one", result.get("uid"));
        assertEquals(80, result.get("battery"));
        assertEquals("1.0.0", result.get("softwareVersion"));
        assertEquals("OK", result.get("resultCode"));
        assertEquals("Valid", result.get("details"));
        assertEquals(3, result.get("apiVersion"));
        // The server's ISO dates come back as day/month/year, for example 2026-01-01T12:00:00Z as
        // 01/01/2026.
        assertEquals("01/01/2026", result.get("validityStartDate"));
        assertEquals("31/12/2026", result.get("validityEndDate"));
        assertEquals("31/03/2026", result.get("validationEndDate"));
        // The server's firmwareVersion 1.1.0 is offered for a key that reports 1.0.0.
        assertEquals(true, result.get("updateFwRequested"));
        assertEquals("1.1.0", result.get("newFirmwareVersion"));
        // Validation also writes the server's validationEnd onto the key itself.
        assertEquals("2026-03-31T12:00:00Z", Radio.device("F9:00:00:00:00:01").data().get("validationEnd").getAsString());

        // Disabling firmware updates for this encoder makes the next validation offer no new
        // version.
        host.run("KeyValidationService KEY_VALIDATION_disableFwUpdate {\"v364Address\": \"" + host.server.address("p") + "\"}");
        result = (Map<?, ?>) validate().get("validationResultMap");
        assertEquals(false, result.get("updateFwRequested"));
        assertEquals(null, result.get("newFirmwareVersion"));
    }

    @Test
    public void activationAsksForThePinAndChecksIt() throws Exception {
        start("application", ", \"activationPin\": \"4821\"", ENROLLED);
        scan();
        // The wrong pin comes first, so the key is still not activated when the right pin is
        // tried. Each round asks for the pin once.
        for (String pin : new String[]{"1111", "4821"}) {
            int count = host.events("validationEvent").size();
            int pinCount = host.events("activationPinCodeEvent").size();
            host.run(doValidation);
            assertEquals(4, event("activationPinCodeEvent", pinCount));
            host.run("KeyValidationService KEY_VALIDATION_setActivationPinCode {\"activationPinCode\": \"" + pin + "\"}");
            Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) event("validationEvent", count)).get("validationResultMap");
            assertEquals(pin.equals("4821") ? "ACTIVATED" : "WRONG_PIN", result.get("activationResultCode"));
            assertEquals(pin.equals("4821") ? "OK" : "KEY_NOT_VALID", result.get("resultCode"));
        }
        // Once activated, no pin is asked.
        Map<?, ?> result = (Map<?, ?>) validate().get("validationResultMap");
        assertEquals(null, result.get("activationResultCode"));
        // There are two pin requests in total: one per round of the loop and none for the later
        // validation.
        assertEquals(2, host.events("activationPinCodeEvent").size());
    }

    @Test
    public void validationNeedsAScannedKeyAndAnEnrolledEncoder() throws Exception {
        start("application", "", "");
        // Without a scan the key is unknown, even though the server knows K1.
        assertEquals("KEY_NOT_FOUND", validate().get("code"));
        scan();
        // The key is scanned, but the plant has no encoders, so validation first needs enrolment.
        assertEquals("USER_NOT_ENROLLED", validate().get("code"));
    }

    @Test
    public void aBootloaderKeyGetsTheServersFirmwareInBlocksAndRunsItInApplicationMode() throws Exception {
        start("bootloader", "", ENROLLED);
        scan();
        host.run(doValidation);
        // Waits for a fifth firmware update event, updateEnd, since event() waits for more than 4.
        event("fwUpdateEvent", 4);
        List<String> events = new ArrayList<>();
        for (Object event : host.events("fwUpdateEvent")) {
            Map<?, ?> map = (Map<?, ?>) event;
            events.add(map.get("event") + (map.containsKey("progressValue") ? " " + map.get("progressValue") + "/" + map.get("totValue") : ""));
        }
        // Progress counts bytes of the 20-byte image: a 16-byte block, then the remaining 4.
        assertEquals("[updateInitialization, updateStart, updateProgress 16/20, updateProgress 20/20, updateEnd]", events.toString());
        scan();
        // event("scanEvent", 1) takes the second scan's event, which reports the key back in
        // application mode with the new version on the radio key.
        assertEquals(true, ((Map<?, ?>) event("scanEvent", 1)).get("application"));
        assertEquals("1.1.0", Radio.device("F9:00:00:00:00:01").data().get("firmwareVersion").getAsString());
    }
}
