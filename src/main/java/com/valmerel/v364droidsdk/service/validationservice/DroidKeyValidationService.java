/*
 * Talks to a V364 server through ServerClient and to a smart key through F9000Application. Each
 * server request carries this device's key-validation UUID in its body. Validation runs in a fixed
 * order: check enrolment through the encoder id, read the key, ask the server, optionally ask the
 * user for a pin and ask again, write any issued validation to the key and reread it. The key is
 * disconnected at the end whether validation succeeds or throws. Polling runs on one daemon thread
 * kept in a volatile field, and the loop checks that field to know when to stop.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.google.gson.JsonObject;
import com.valmerel.v364droidsdk.core.identity.DroidUserIdentity;
import com.valmerel.v364sdk.core.server.ServerClient;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.validationservice.IKeyValidationService;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinRequested;
import com.valmerel.v364sdk.services.validationservice.model.IF9000Application;
import com.valmerel.v364sdk.services.validationservice.model.IPollingEvent;
import com.valmerel.v364sdk.services.validationservice.model.IV364;
import com.valmerel.v364sdk.services.validationservice.model.IValidationResult;

/**
 * Enrols this encoder with V364 servers, validates smart keys through them and polls them.
 */
public class DroidKeyValidationService implements IKeyValidationService {

    /**
     * Pause after each poll, failed or not, before the next request.
     */
    private static final long POLLING_INTERVAL_MS = 500;

    /** The polling thread; null when polling is stopped. */
    private volatile Thread poller;

    @Override
    public IUserIdentity getUserIdentity() throws V364SdkException {
        return DroidUserIdentity.get();
    }

    @Override
    public IV364 getV364(String address) throws V364SdkException {
        // Null and empty are rejected here, so a V364 made by this method always carries a
        // non-empty address.
        if (address == null || address.isEmpty()) {
            throw new V364SdkException(V364SdkErrorCode.INVALID_PARAMETER, "V364 address is empty");
        }
        return new V364(address);
    }

    @Override
    public void enrollUser(IV364 v364, String regCode) throws V364SdkException {
        JsonObject body = userBody();
        // Same body as the other enrolment call, plus the registration code.
        body.addProperty("regCode", regCode);
        ServerClient.request(v364.getAddress(), "enrollUser", body);
    }

    @Override
    public void enrollUser(IV364 v364) throws V364SdkException {
        ServerClient.request(v364.getAddress(), "enrollUser", userBody());
    }

    @Override
    public int getEncoderId(IV364 v364) throws V364SdkException {
        JsonObject encoder = ServerClient.request(v364.getAddress(), "encoder", userBody()).getAsJsonObject();
        // A server answer without encoderId is taken to mean this encoder is not enrolled.
        if (!encoder.has("encoderId")) {
            throw new V364SdkException(V364SdkErrorCode.USER_NOT_ENROLLED, "This encoder is not enrolled with " + v364.getAddress());
        }
        return encoder.get("encoderId").getAsInt();
    }

    @Override
    public void disableFwUpgrade(IV364 v364) throws V364SdkException {
        ServerClient.request(v364.getAddress(), "disableFwUpdate", userBody());
    }

    /**
     * Fetches the user identity on every call, so each request carries the current key-validation
     * UUID.
     */
    private JsonObject userBody() throws V364SdkException {
        JsonObject body = new JsonObject();
        body.addProperty("keyValidationUUID", getUserIdentity().getKeyValidationUUID());
        return body;
    }

    @Override
    public IF9000Application keyConnect(IKeyScanInfo keyScanInfo) throws V364SdkException {
        // Connects at once, because the F9000Application constructor opens the radio link;
        // doValidation closes it later.
        return new F9000Application(keyScanInfo.getUuid());
    }

    /**
     * Validates the key through the server and stores the validation it issues on the key; asks
     * for the activation pin when the server wants one. An encoder that isn't enrolled gets
     * USER_NOT_ENROLLED.
     */
    @Override
    public IValidationResult doValidation(IV364 v364, IF9000Application application, IFirmwareUpdateEvent firmwareUpdateEvent,
                                          IActivationPinCodeEvent activationPinCodeEvent) throws V364SdkException {
        // The application must come from keyConnect; any other IF9000Application implementation
        // fails this cast before the key is touched.
        F9000Application key = (F9000Application) application;
        try {
            // Called only for its check: an unenrolled encoder throws USER_NOT_ENROLLED here,
            // before the key is read, and the finally block still disconnects.
            getEncoderId(v364);
            ValidationResult.KeyInfo keyInfo = key.readInfo();
            JsonObject request = userBody();
            request.addProperty("keyId", keyInfo.keyId);
            request.addProperty("firmwareVersion", keyInfo.getFwVersion());
            JsonObject answer = ServerClient.request(v364.getAddress(), "validateKey", request).getAsJsonObject();
            // A pinLength in the answer means the server wants the activation pin; e.g. pinLength
            // 6 is passed to the event, and its reply is added to the same request as pin.
            if (answer.has("pinLength")) {
                final int pinLength = answer.get("pinLength").getAsInt();
                request.addProperty("pin", activationPinCodeEvent.onActivationPinCodeRequested(new IActivationPinRequested() {
                    @Override
                    public int getPinLength() {
                        return pinLength;
                    }
                }));
                // The second answer replaces the first, so the result reflects the answer to the
                // request that carried the pin.
                answer = ServerClient.request(v364.getAddress(), "validateKey", request).getAsJsonObject();
            }
            // validationEnd marks an issued validation; validityStart and validityEnd are then
            // read too and have to be present as numbers.
            if (answer.has("validationEnd")) {
                key.writeValidation(answer.get("validityStart").getAsLong(), answer.get("validityEnd").getAsLong(),
                        answer.get("validationEnd").getAsLong());
                // Reread so the returned key info shows the dates just written, not the earlier
                // ones.
                keyInfo = key.readInfo();
            }
            return new ValidationResult(keyInfo, answer);
        } finally {
            key.disconnect();
        }
    }

    @Override
    public void startPolling(final IV364 v364, final IPollingEvent pollingEvent) throws V364SdkException {
        // Any running poller is stopped first, so a new start replaces it rather than adding a
        // second loop.
        stopPolling();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(v364, pollingEvent);
            }
        }, "V364Polling");
        // Daemon, so a poller that is never stopped does not keep the JVM alive.
        thread.setDaemon(true);
        // Set before start, so the new thread's loop check already finds itself as the poller.
        poller = thread;
        thread.start();
    }

    /**
     * Asks the server's autonomous mode every interval until this thread is no longer the poller;
     * tells the first answer and each change, and each failed poll.
     */
    private void poll(IV364 v364, IPollingEvent pollingEvent) {
        // Null so the first answer always differs and is reported; e.g. answers true, true, false
        // report true, then false.
        Boolean last = null;
        // Ends at the next check once stopPolling clears the field or a new start replaces it.
        while (poller == Thread.currentThread()) {
            try {
                Boolean mode = ServerClient.request(v364.getAddress(), "autonomousMode", null)
                        .getAsJsonObject().get("autonomousMode").getAsBoolean();
                if (!mode.equals(last)) {
                    last = mode;
                    pollingEvent.onAutonomousModeChange(mode);
                }
            } catch (V364SdkException e) {
                // A failed poll is reported but does not end the loop, and last is kept, so the
                // next success is compared with the last good answer.
                pollingEvent.onError(e);
            }
            try {
                // The interrupt from stopPolling ends a sleep at once, so the thread exits without
                // waiting out the interval.
                Thread.sleep(POLLING_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void stopPolling() throws V364SdkException {
        // Read into a local before clearing, so the thread that gets interrupted is the one that
        // was polling.
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public boolean isPollingRunning() {
        return poller != null;
    }
}
