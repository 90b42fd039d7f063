/*
 * Drives the plugin's key validation service through a Host built from a JSON world. In that
 * world, plant p needs registration code RC and already has an encoder with id 4, and plant q has
 * neither a code nor encoders. One test checks enrolment, encoder ids and disabling firmware
 * updates. The other checks that polling sends an event for each change and each failure until it
 * is stopped. Every plant call goes through call(), which builds the command line with the plant's
 * server address.
 */
package com.valmerel.v364plugin;

import com.google.gson.JsonParser;
import com.valmerel.v364plugin.example.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 12 and 15, and disableFwUpdate of 14: encoder enrolment, encoder ids and polling.
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {

    private static final String UUID = "5f0c2a4e-8d7b-4c1e-9a3f-2b6d1e7c4a01";
    private static final String WORLD = "{\"identity\": {\"keyValidationUUID\": \"" + UUID + "\", \"mobileCredentialUUID\": \"m\"},"
            + " \"server\": {\"host\": \"127.0.0.1\", \"port\": 0, \"plants\": {"
            + "\"p\": {\"regCode\": \"RC\", \"encoders\": {\"other\": {\"encoderId\": 4}}}, \"q\": {}}}}";

    private Host host;

    @Before
    public void start() throws IOException {
        host = new Host(JsonParser.parseString(WORLD).getAsJsonObject(), System.out);
    }

    @After
    public void close() {
        // Polling is stopped before the host closes, whether or not the test started it.
        host.run("KeyValidationService KEY_VALIDATION_stopPolling");
        host.close();
    }

    private Host.Reply call(String method, String plant, String more) {
        // A null plant sends an empty v364Address, which enrollEncoder answers with
        // INVALID_PARAMETER.
        String address = plant == null ? "" : host.server.address(plant);
        return host.run("KeyValidationService KEY_VALIDATION_" + method + " {\"v364Address\": \"" + address + "\"" + more + "}");
    }

    @Test
    public void encoderEnrolsWithTheRegistrationCodeAndGetsTheNextId() {
        assertEquals(UUID, host.run("KeyValidationService KEY_VALIDATION_getUserUuid").value);
        assertEquals("USER_NOT_ENROLLED", call("getEncoderId", "p", "").code);
        assertEquals("SERVER_ERROR", call("disableFwUpdate", "p", "").code);
        Host.Reply wrong = call("enrollEncoder", "p", ", \"regCode\": \"XX\"");
        assertEquals("SERVER_ERROR", wrong.code);
        assertEquals("wrong registration code", wrong.message);
        // With no regCode argument, enrolment in p fails as well, since p's world entry requires
        // RC.
        assertEquals("SERVER_ERROR", call("enrollEncoder", "p", "").code);
        assertEquals("INVALID_PARAMETER", call("enrollEncoder", null, "").code);

        assertEquals("success", call("enrollEncoder", "p", ", \"regCode\": \"RC\"").kind);
        // The new id is one more than the highest existing id: p already has 4, so the new one is
        // 5. Enrolling again keeps 5, and q, with no encoders, starts at 1.
        assertEquals(5, call("getEncoderId", "p", "").value);
        call("enrollEncoder", "p", ", \"regCode\": \"RC\"");
        assertEquals(5, call("getEncoderId", "p", "").value);
        // q has no regCode in the world, so it accepts enrolment without one.
        assertEquals("success", call("enrollEncoder", "q", "").kind);
        assertEquals(1, call("getEncoderId", "q", "").value);

        assertEquals("success", call("disableFwUpdate", "p", "").kind);
        assertTrue(host.server.plant("p").getAsJsonObject("encoders").getAsJsonObject(UUID).get("fwUpdateDisabled").getAsBoolean());
    }

    @Test
    public void pollingTellsEachChangeAndEachFailureUntilStopped() {
        assertEquals(false, host.run("KeyValidationService KEY_VALIDATION_isPollingRunning").value);
        call("startPolling", "p", "");
        assertEquals(true, host.run("KeyValidationService KEY_VALIDATION_isPollingRunning").value);
        assertEquals(false, waitForEvent(1).get("autonomousMode"));
        // After 1.2 s with no change on the server there is still only one event, so polling
        // reports changes, not every poll.
        host.waitMs(1200);
        assertEquals(1, host.events("pollingEvent").size());

        host.run("server p autonomousMode true");
        assertEquals(true, waitForEvent(2).get("autonomousMode"));

        host.run("server stop");
        Map<?, ?> error = waitForEvent(3);
        assertEquals("onError", error.get("event"));
        assertEquals("SERVER_UNREACHABLE", error.get("exCode"));
        // While the server stays down, each further poll reports another onError.
        assertEquals("onError", waitForEvent(4).get("event"));

        call("stopPolling", "p", "");
        assertEquals(false, host.run("KeyValidationService KEY_VALIDATION_isPollingRunning").value);
        // The short wait lets any event already under way arrive before the count is taken. After
        // a further 1.2 s the count must not grow.
        host.waitMs(100);
        int count = host.events("pollingEvent").size();
        host.waitMs(1200);
        assertEquals(count, host.events("pollingEvent").size());
    }

    /**
     * Runs the main looper until there are that many polling events; answers the last.
     */
    private Map<?, ?> waitForEvent(int count) {
        // Waits at most 100 × 50 ms = 5 s. If the events never arrive, get(count - 1) throws and
        // the test fails.
        for (int i = 0; i < 100 && host.events("pollingEvent").size() < count; i++) {
            host.waitMs(50);
        }
        List<Object> events = host.events("pollingEvent");
        return (Map<?, ?>) events.get(count - 1);
    }
}
