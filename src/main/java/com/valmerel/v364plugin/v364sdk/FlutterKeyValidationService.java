/*
 * Bridges Flutter method calls named "KEY_VALIDATION_..." to the SDK key validation service and
 * pushes asynchronous SDK outcomes back to Flutter through three event streams. onMethodCall
 * dispatches by name; quick operations answer directly, while validation runs on a new thread and
 * reports its outcome as a map on the validation stream. The instance also serves as the SDK's
 * polling and activation-pin listener. Polling callbacks become maps on the polling stream, and a
 * pin request sends the pin length to Flutter, then blocks the SDK thread until a later
 * setActivationPinCode call supplies the code. Every event is posted to the main looper before it
 * is written to a stream sink.
 */
package com.valmerel.v364plugin.v364sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmerel.v364droidsdk.service.validationservice.DroidKeyValidationServiceFactory;
import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.v364sdk.stream.implementation.ActivationPinCodeStream;
import com.valmerel.v364plugin.v364sdk.stream.implementation.PollingStream;
import com.valmerel.v364plugin.v364sdk.stream.implementation.ValidationStream;
import com.valmerel.v364sdk.services.IUserIdentity;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.IFirmwareUpdateService;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IBTBootloader;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.scanservice.IScanManagerService;
import com.valmerel.v364sdk.services.scanservice.model.IKeyScanInfo;
import com.valmerel.v364sdk.services.scanservice.model.KeySwState;
import com.valmerel.v364sdk.services.validationservice.IKeyValidationService;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinCodeEvent;
import com.valmerel.v364sdk.services.validationservice.model.IActivationPinRequested;
import com.valmerel.v364sdk.services.validationservice.model.IF9000Application;
import com.valmerel.v364sdk.services.validationservice.model.IPollingEvent;
import com.valmerel.v364sdk.services.validationservice.model.IV364;
import com.valmerel.v364sdk.services.validationservice.model.IValidationResult;

import io.flutter.plugin.common.MethodCall;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FlutterKeyValidationService implements IFlutterV364Method, IPollingEvent, IActivationPinCodeEvent {

    private static final String TAG = "FlKeyValidationService";

    /**
     * Null when creation failed; onMethodCall checks it before any dispatch, so the private
     * handlers below use it without their own null check.
     */
    private IKeyValidationService keyValidationService;
    /**
     * Set only when the factory throws; it is the error every later call returns.
     */
    private V364SdkException creationError;
    private IFirmwareUpdateService firmwareUpdateService;
    /**
     * Passed to both updateFirmware and doValidation, so firmware progress reaches the same
     * listener on either path.
     */
    private IFirmwareUpdateEvent firmwareUpdateListener;


    public FlutterKeyValidationService(IScanManagerService iScanManagerService,
                                       IFirmwareUpdateService firmwareUpdateService,
                                       IFirmwareUpdateEvent firmwareUpdateListener) {
        // If the factory throws, a debug line is logged and every call answers its error.
        // keyValidationService, firmwareUpdateService and firmwareUpdateListener then stay null.
        try {
            keyValidationService = new DroidKeyValidationServiceFactory().createKeyValidationService(iScanManagerService);
            this.firmwareUpdateService= firmwareUpdateService;
            this.firmwareUpdateListener=firmwareUpdateListener;
        } catch (V364SdkException e) {
            Log.d(TAG, "FlutterKeyValidationService: " + e.getMessage());
            creationError = e;
        }
    }

    /**
     * Key that the next validation works on, read by doValidation on its worker thread; when it is
     * null a KEY_NOT_FOUND error event is posted, and its switch state chooses between firmware
     * update and validation.
     */
    public IKeyScanInfo currentKeyScanInfo;

    /**
     * Each stream is created once, and its getter returns that same instance, so whoever attaches
     * to the stream and the runnables posted below share one object; its events sink is read
     * inside those runnables, so it must be set before the first event is posted.
     */
    private PollingStream pollingStream = new PollingStream();

    public PollingStream getPollingStream() {
        return pollingStream;
    }

    private ValidationStream validationStream = new ValidationStream();

    public ValidationStream getValidationStream() {
        return validationStream;
    }

    private ActivationPinCodeStream activationPinCodeStream = new ActivationPinCodeStream();

    public ActivationPinCodeStream getActivationPinCodeStream() {
        return activationPinCodeStream;
    }

    /**
     * Unknown method names give NotImplementedResult. Every SDK exception, that of a failed
     * creation too, is returned as ErrorResult with the error code enum name as its code.
     */
    @Override
    public IMethodResult onMethodCall(MethodCall call) {
        // This guard covers every handler below.
        if (keyValidationService == null) {
            return new ErrorResult(creationError.getV364SdkErrorCode().name(), creationError.getMessage(), null);
        }
        if (call.method.equals("KEY_VALIDATION_doValidation")) {
            return doValidationAsync(call);
        } else if (call.method.equals("KEY_VALIDATION_enrollEncoder")) {
            return enrollEncoder(call);
        } else if (call.method.equals("KEY_VALIDATION_startPolling")) {
            return startPolling(call);
        } else if (call.method.equals("KEY_VALIDATION_stopPolling")) {
            return stopPolling();
        } else if (call.method.equals("KEY_VALIDATION_isPollingRunning")) {
            return isPollingRunning();
        } else if (call.method.equals("KEY_VALIDATION_disableFwUpdate")) {
            return disableFirmwareUpdate(call);
        }else if (call.method.equals("KEY_VALIDATION_getEncoderId")) {
            return getEncoderId(call);
        }else if (call.method.equals("KEY_VALIDATION_getUserUuid")) {
            return getUserUuid();
        }else if (call.method.equals("KEY_VALIDATION_setActivationPinCode")) {
            return setActivationPinCode(call);
        } else {
            return new NotImplementedResult();
        }
    }

    private IMethodResult getUserUuid() {
        try {
            IUserIdentity userIdentity=keyValidationService.getUserIdentity();
            return new SuccessResult(userIdentity.getKeyValidationUUID());
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * The SuccessResult only confirms that the thread was started; the real outcome arrives later
     * as a validationEnd or validationError event on validationStream.
     */
    private IMethodResult doValidationAsync(final MethodCall call) {
        new Thread() {
            public void run() {
                doValidation(call);
            }
        }.start();
        Log.d(TAG, "doValidationAsync: ");
        return new SuccessResult(null);
    }

    /**
     * Runs off the main thread and posts one map to validationStream per path, except the
     * bootloader path, which posts nothing here unless it throws and leaves progress reporting to
     * firmwareUpdateListener.
     */
    private void doValidation(MethodCall call) {
        try {
            if (currentKeyScanInfo == null) {
                final Map<String, Object> eventMap = new HashMap<>();
                // Uses the same event/code/details shape as the catch block below, so Flutter can
                // handle both the same way.
                eventMap.put("event", "validationError");
                eventMap.put("code", "KEY_NOT_FOUND");
                eventMap.put("details", "currentKeyScanInfo is null");
                // Stream sinks are written on the main thread, so the map is built here and handed
                // over through a Handler on the main looper; it is final so the runnable can
                // capture it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        validationStream.events.success(eventMap);
                    }
                });
                return;
            }

                String v364Address = call.argument("v364Address");
                // Resolving the address can throw, and that is reported as validationError like
                // any other SDK failure.
                IV364 v364 = keyValidationService.getV364(v364Address);

                // A key in BOOTLOADER state is connected as a boot device by its UUID and has its
                // firmware written instead of being validated.
                if (currentKeyScanInfo.getKeySwState()==KeySwState.BOOTLOADER){
                    IBTBootloader bl=firmwareUpdateService.connectBootDevice(currentKeyScanInfo.getUuid());
                    firmwareUpdateService.updateFirmware(bl,keyValidationService.getUserIdentity(),v364,firmwareUpdateListener);

                }else{
                    // keyConnect must come first because doValidation needs the connected
                    // application object; this object is passed as a listener, so its callbacks
                    // may run while the call is in progress.
                    IF9000Application f9000Application=keyValidationService.keyConnect(currentKeyScanInfo);
                    IValidationResult result = keyValidationService.doValidation(v364, f9000Application,firmwareUpdateListener,this);

                    final Map<String, Object> map = new HashMap<>();
                    // uid is the scanned key's name, not a value taken from the result.
                    map.put("uid", currentKeyScanInfo.getName());

                    map.put("battery", result.getKeyInfo().getBatteryLevel());
                    map.put("softwareVersion", result.getKeyInfo().getFwVersion());
                    map.put("resultCode", result.getKeyValidationResultCode().toString());
                    map.put("details", result.getValidationDetails());
                    map.put("updateFwRequested", result.getUpdateFirmwareRequested());
                    map.put("newFirmwareVersion", result.getNewFirmwareVersion());
                    map.put("apiVersion", result.getApiVersion());
                    // Each date is split into a day/month/four-digit-year string and a 24-hour
                    // hours:minutes string, both in the device's default time zone.
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    DateFormat df2 = new SimpleDateFormat("HH:mm");
                    // Extra info and the activation result may be null; then their keys are left
                    // out, as they are for any single date that is null, so Flutter must treat
                    // these keys as optional.
                    if (result.getKeyInfo().getExtraInfo() != null) {

                        Date keyValidationEnd = result.getKeyInfo().getExtraInfo().getValidationEnd();
                        if (keyValidationEnd != null) {
                            map.put("validationEndDate", df.format(keyValidationEnd));
                            map.put("validationEndTime", df2.format(keyValidationEnd));
                        }
                        Date keyValidityStart = result.getKeyInfo().getExtraInfo().getValidityStart();
                        if (keyValidityStart != null) {
                            map.put("validityStartDate", df.format(keyValidityStart));
                            map.put("validityStartTime", df2.format(keyValidityStart));
                        }
                        Date keyValidityEnd = result.getKeyInfo().getExtraInfo().getValidityEnd();
                        if (keyValidityEnd != null) {
                            map.put("validityEndDate", df.format(keyValidityEnd));
                            map.put("validityEndTime", df2.format(keyValidityEnd));
                        }
                    }
                    if (result.getActivationResult() != null) {
                        map.put("activationResultCode", result.getActivationResult().getKeyActivationResultCode().toString());
                    }
                    // The result is nested under validationResultMap so that the top level keeps
                    // the same event key as the error events.
                    final Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("event", "validationEnd");
                    eventMap.put("validationResultMap", map);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            validationStream.events.success(eventMap);
                        }
                    });
            }
        }catch (V364SdkException e){
            final Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("event", "validationError");
            eventMap.put("code", e.getV364SdkErrorCode().name());
            eventMap.put("details",e.getMessage());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    validationStream.events.success(eventMap);
                }
            });
        }
    }

    private IMethodResult enrollEncoder(MethodCall call) {
        try {
            String v364Address = call.argument("v364Address");
            IV364 v364 = keyValidationService.getV364(v364Address);
            String regCode = null;
            if (call.hasArgument("regCode")) {
                regCode = call.argument("regCode");
            }
            if (regCode != null) {
                keyValidationService.enrollUser(v364, regCode);
            } else {
                keyValidationService.enrollUser(v364);
            }
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    /**
     * Registers this object as the polling listener, so the SDK's polling callbacks arrive in
     * onAutonomousModeChange and onError and are posted to pollingStream.
     */
    private IMethodResult startPolling(MethodCall call) {
        try {
            String v364Address = call.argument("v364Address");
            IV364 v364 = keyValidationService.getV364(v364Address);
            keyValidationService.startPolling(v364, this);
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult stopPolling() {
        try {
            keyValidationService.stopPolling();
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult isPollingRunning() {
        boolean res = keyValidationService.isPollingRunning();
        return new SuccessResult(res);
    }

    private IMethodResult disableFirmwareUpdate(MethodCall call) {
        try {
            String v364Address = call.argument("v364Address");
            IV364 v364 = keyValidationService.getV364(v364Address);
            keyValidationService.disableFwUpgrade(v364);
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult getEncoderId(MethodCall call) {
        try {
            String v364Address = call.argument("v364Address");
            IV364 v364 = keyValidationService.getV364(v364Address);
            int res=keyValidationService.getEncoderId(v364);
            return new SuccessResult(res);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }


    /**
     * The Boolean is passed through as is, so a null mode reaches Flutter as null.
     */
    @Override
    public void onAutonomousModeChange(Boolean autonomousMode) {
        Log.d(TAG, "IPollingEvent onAutonomousModeChange: " + autonomousMode);
        final Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "onAutonomousModeChange");
        eventMap.put("autonomousMode", autonomousMode);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                pollingStream.events.success(eventMap);
            }
        });

    }

    /**
     * Polling errors use exCode and exMessage keys, unlike the code and details keys of validation
     * errors.
     */
    @Override
    public void onError(V364SdkException e) {
        Log.d(TAG, "IPollingEvent onError: ");
        final Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", "onError");
        eventMap.put("exCode", e.getV364SdkErrorCode().name());
        eventMap.put("exMessage", e.getMessage());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                pollingStream.events.success(eventMap);
            }
        });
    }

    /**
     * Left empty; validation results reach Flutter only through the map doValidation builds from
     * its return value.
     */
    @Override
    public void onValidation(IValidationResult iValidationResult) {
    }

    // Volatile: set on a plugin call's thread, read by the SDK thread waiting for it.
    private volatile String activationPinCode = null;

    @Override
    public String onActivationPinCodeRequested(IActivationPinRequested iActivationPinRequested) {
        Log.d(TAG, "onActivationPinCodeRequested");
        // Cleared before the request is posted, so a code left over from an earlier request cannot
        // answer this one.
        activationPinCode = null;
        // Only the pin length goes to Flutter, as a bare integer rather than a map.
        int pinLen = iActivationPinRequested.getPinLength();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                activationPinCodeStream.events.success(pinLen);
            }
        });
        // Blocks the SDK thread until the pin code is set from Flutter
        while (activationPinCode == null) {
            // Checks every 100 ms; an interrupt is printed and the wait goes on, and a null code
            // from setActivationPinCode leaves the loop waiting.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return activationPinCode;
    }

    /**
     * Runs on the plugin call's thread and returns at once; the waiting SDK thread picks up the
     * value at its next check, and if no request is pending the value is cleared when the next one
     * starts.
     */
    private IMethodResult setActivationPinCode(MethodCall call) {
        activationPinCode = call.argument("activationPinCode");
        return new SuccessResult(null);
    }
}
