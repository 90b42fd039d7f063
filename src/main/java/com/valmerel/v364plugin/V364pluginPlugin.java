/*
 * Bridges a Flutter app to the native SDK services over six method channels and six event
 * channels, all named under one namespace prefix. When the engine attaches, it first builds the
 * service wrappers and then opens the channels. This class handles every method channel, and each
 * event channel gets a stream handler taken from one of the services. Each incoming call runs on
 * its own background thread and is routed to a service by the prefix of its method name. Its
 * result is then posted back on the main looper. When an activity attaches, the class requests the
 * Bluetooth and location runtime permissions that scanning needs.
 */
package com.valmerel.v364plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.service.firmwareupdate.DroidFirmwareUpdateService;
import com.valmerel.v364droidsdk.service.firmwareupdate.DroidFirmwareUpdateServiceFactory;
import com.valmerel.v364droidsdk.service.mobilecredentialservice.DroidMobileCredentialServiceFactory;
import com.valmerel.v364droidsdk.service.scanservice.DroidScanManagerServiceFactory;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.preferences.FlutterPreferencesService;
import com.valmerel.v364plugin.v364sdk.FlutterFirmwareUpdateService;
import com.valmerel.v364plugin.v364sdk.FlutterHermesService;
import com.valmerel.v364plugin.v364sdk.FlutterKeyValidationService;
import com.valmerel.v364plugin.v364sdk.FlutterMobileCredentialService;
import com.valmerel.v364plugin.v364sdk.FlutterScanMangerService;
import com.valmerel.v364plugin.v364sdk.FlutterServiceConstants;
import com.valmerel.v364sdk.services.exception.V364SdkException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Holds the channels and service wrappers for one engine attachment; all are set in
 * onAttachedToEngine and later read from the per-call background threads.
 */
public class V364pluginPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  private static final String TAG = "V364plugin";
  /**
   * Every channel's full name is this namespace, a slash and one of the names below, so the Dart
   * side must use the same full strings.
   */
  private static final String NAMESPACE = "com.valmerel.v364plugin";

  /**
   * Method channel names; the channel a call arrives on plays no part in routing, which goes by
   * method-name prefix only.
   */
  private static final String VALIDATION_CHANNEL = "KeyValidationService";
  private static final String SCAN_CHANNEL = "scanManagerService";
  private static final String PREFERENCES_CHANNEL = "preferences";
  private static final String MOBILE_CREDENTIAL_CHANNEL = "MobileCredentialService";
  private static final String MOBILE_HERMES_CHANNEL = "MobileHermesService";
  private static final String FIRMWARE_UPDATE_CHANNEL = "FirmwareUpdateService";
  /**
   * Event channel names, each bound to a stream handler obtained from one service wrapper.
   */
  private static final String SCAN_EVENT_CHANNEL = "scanEvent";
  private static final String LOCK_SCAN_EVENT_CHANNEL = "lockScanEvent";
  private static final String POLLING_EVENT_CHANNEL = "pollingEvent";
  private static final String VALIDATION_EVENT_CHANNEL = "validationEvent";
  private static final String ACTIVATION_PIN_CODE_EVENT_CHANNEL = "activationPinCodeEvent";
  private static final String FW_UPDATE_EVENT_CHANNEL = "fwUpdateEvent";

  private MethodChannel validationChannel;
  private MethodChannel scanChannel;
  private MethodChannel preferencesChannel;
  private MethodChannel mobileCredentialChannel;
  private MethodChannel mobileHermesChannel;
  private MethodChannel firmwareUpdateChannel;
  private EventChannel scanEventChannel;
  private EventChannel lockScanEventChannel;
  private EventChannel pollingEventChannel;
  private EventChannel validationEventChannel;
  private EventChannel activationPinCodeEventChannel;
  private EventChannel fwUpdateEventChannel;

  /**
   * The scan wrapper is built first in initSDK, because the validation, credential and Hermes
   * services are built from its scan manager.
   */
  private FlutterKeyValidationService flutterKeyValidationService;
  private FlutterScanMangerService flutterScanMangerService;
  private FlutterPreferencesService flutterPreferencesService;
  private FlutterMobileCredentialService flutterMobileCredentialService;
  private FlutterHermesService flutterHermesService;
  private FlutterFirmwareUpdateService flutterFirmwareUpdateService;

  /**
   * The SDK is initialized before any channel is created, because the event channels take their
   * stream handlers from the services that initSDK builds.
   */
  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {  // Initializing SDK
    initSDK(flutterPluginBinding);
    // Initializing Channels, EventChannels and StreamHandlers
    scanChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + SCAN_CHANNEL);
    // All six method channels register this same handler, so onMethodCall sees calls from every
    // channel.
    scanChannel.setMethodCallHandler(this);

    scanEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + SCAN_EVENT_CHANNEL);
    // Scan results and lock scan results stream on separate event channels, both fed by the scan
    // wrapper.
    scanEventChannel.setStreamHandler(flutterScanMangerService.getScanStream());

    lockScanEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + LOCK_SCAN_EVENT_CHANNEL);
    lockScanEventChannel.setStreamHandler(flutterScanMangerService.getLockScanStream());


    validationChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + VALIDATION_CHANNEL);
    validationChannel.setMethodCallHandler(this);

    pollingEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + POLLING_EVENT_CHANNEL);
    // Three event streams come from the key validation service: polling, validation and activation
    // PIN code.
    pollingEventChannel.setStreamHandler(flutterKeyValidationService.getPollingStream());

    validationEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + VALIDATION_EVENT_CHANNEL);
    validationEventChannel.setStreamHandler(flutterKeyValidationService.getValidationStream());

    activationPinCodeEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + ACTIVATION_PIN_CODE_EVENT_CHANNEL);
    activationPinCodeEventChannel.setStreamHandler(flutterKeyValidationService.getActivationPinCodeStream());

    preferencesChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + PREFERENCES_CHANNEL);
    preferencesChannel.setMethodCallHandler(this);

    mobileCredentialChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + MOBILE_CREDENTIAL_CHANNEL);
    mobileCredentialChannel.setMethodCallHandler(this);

    mobileHermesChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + MOBILE_HERMES_CHANNEL);
    mobileHermesChannel.setMethodCallHandler(this);

    firmwareUpdateChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + FIRMWARE_UPDATE_CHANNEL);
    firmwareUpdateChannel.setMethodCallHandler(this);

    fwUpdateEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), NAMESPACE + "/" + FW_UPDATE_EVENT_CHANNEL);
    // Firmware update progress streams from the firmware wrapper created in initSDK.
    fwUpdateEventChannel.setStreamHandler(flutterFirmwareUpdateService.getFwUpdateStream());
  }

  /**
   * The application context is registered globally first, so the SDK factories used below can
   * reach it.
   */
  private void initSDK(FlutterPluginBinding flutterPluginBinding) {
    AndroidContext.setContext(flutterPluginBinding.getApplicationContext());
    DroidFirmwareUpdateService droidFirmwareUpdateService = null;
    DroidMobileCredentialServiceFactory droidMobileCredentialServiceFactory = null;

    flutterScanMangerService = new FlutterScanMangerService();

    try {
      // If the factory throws, the exception is only printed, and both droidFirmwareUpdateService
      // and flutterFirmwareUpdateService stay null; those values are then passed on to the
      // validation and Hermes services.
      droidFirmwareUpdateService = new DroidFirmwareUpdateServiceFactory().createFirmwareUpdateService();
      flutterFirmwareUpdateService = new FlutterFirmwareUpdateService(droidFirmwareUpdateService);
    } catch (V364SdkException e) {
      e.printStackTrace();
    }

    // The validation service shares the scan wrapper's scan manager and both firmware objects, so
    // all of them work against the same SDK instances.
    flutterKeyValidationService =
            new FlutterKeyValidationService(
                    flutterScanMangerService.getScanManagerService(),
                    droidFirmwareUpdateService,
                    flutterFirmwareUpdateService);

    flutterPreferencesService = new FlutterPreferencesService(flutterPluginBinding.getApplicationContext());

    try {
      // The credential factory also wraps the shared scan manager; if it throws, the exception is
      // only printed and the factory reference stays null for the calls below.
      droidMobileCredentialServiceFactory = new DroidMobileCredentialServiceFactory(flutterScanMangerService.getScanManagerService());
    } catch (V364SdkException e) {
      e.printStackTrace();
    }

    // The credential service and the Hermes lock-connection and command services all come from
    // this one factory instance.
    flutterMobileCredentialService = new FlutterMobileCredentialService(
            droidMobileCredentialServiceFactory.createMobileCredentialService());

    flutterHermesService = new FlutterHermesService(
            droidMobileCredentialServiceFactory.createMobileConnLockService(),
            droidMobileCredentialServiceFactory.createMobileHermesCmdService(),
            droidFirmwareUpdateService,
            flutterFirmwareUpdateService);
  }

  /**
   * Replies asynchronously: the calling Flutter thread returns at once and a new thread starts for
   * every call, so calls can run concurrently and finish in any order.
   */
  @Override
  public void onMethodCall(final MethodCall call, final Result result) {
    // Execution in a separate thread

    new Thread(new Runnable() {
      @Override
      public void run() {
        // implement our own logic to select service
        IFlutterV364Method service;
        // Prefixes are tested in this order and the first match wins, so if one prefix begins with
        // another, the earlier branch takes the call.
        if (call.method.startsWith(FlutterServiceConstants.SCAN_SERVICES_PREFIX)) {
          service = flutterScanMangerService;

        } else if (call.method.startsWith(FlutterServiceConstants.VALIDATION_SERVICES_PREFIX)) {
          service = flutterKeyValidationService;
          // Before each validation call, the validation service is handed the scan wrapper's most
          // recent key scan, so a scan must have happened first for that value to be current.
          flutterKeyValidationService.currentKeyScanInfo = flutterScanMangerService.getLastKeyScanInfo();

        } else if (call.method.startsWith(FlutterServiceConstants.PREFERENCES_SERVICES_PREFIX)) {
          service = flutterPreferencesService;

        } else if (call.method.startsWith(FlutterServiceConstants.MOBILE_CREDENTIAL_SERVICE_PREFIX)) {
          service = flutterMobileCredentialService;

        } else if (call.method.startsWith(FlutterServiceConstants.MOBILE_HERMES_SERVICE_PREFIX)) {
          // Hermes calls depend on state held by other services, so the current lock scan list and
          // mobile credentials are pushed in before each dispatch.
          flutterHermesService.setLockScanInfoList(flutterScanMangerService.getLockScanInfoList());
          flutterHermesService.setCurrentMobileCredentialsInfo(flutterMobileCredentialService.getCurrentMobileCredentialsInfo());
          service = flutterHermesService;

        } else if (call.method.startsWith(FlutterServiceConstants.FIRMWARE_SERVICE_PREFIX)) {
          service = flutterFirmwareUpdateService;

        } else {
          // A method name matching no prefix is answered as not implemented, and no service is
          // called.
          onNotImplemented(result);
          return;
        }

        // The service call runs on this background thread, so blocking SDK work does not stall the
        // Flutter UI thread.
        IMethodResult methodResult = service.onMethodCall(call);
        onResult(result, methodResult);
      }
    }).start();
  }

  /**
   * Turns the service's result object into one reply on the Flutter Result. For example, an
   * ErrorResult carrying a code, a message and details becomes result.error with those same three
   * values.
   */
  private void onResult(Result result, IMethodResult methodResult) {
    if (methodResult instanceof SuccessResult) {
      onSuccess(result, ((SuccessResult) methodResult).getResult());

    } else if (methodResult instanceof ErrorResult) {
      ErrorResult errorResult = (ErrorResult) methodResult;
      onError(result,
              errorResult.getErrorCode(),
              errorResult.getErrorMessage(),
              errorResult.getErrorDetails());

    } else if (methodResult instanceof NotImplementedResult) {
      onNotImplemented(result);
    }
  }

  /**
   * Flutter method channel replies must be sent on the platform's main thread, so each reply is
   * posted to a Handler on the main looper instead of being sent from the worker thread.
   */
  private void onSuccess(final Result result, final Object args) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        result.success(args);
      }
    });
  }

  /**
   * The code, message and details are captured as final values and passed to result.error
   * unchanged on the main thread.
   */
  private void onError(final Result result, final String errorCode, final String errorMessage, final Object errorDetails) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        result.error(errorCode, errorMessage, errorDetails);
      }
    });
  }

  /**
   * Besides mapping NotImplementedResult, onMethodCall also calls this directly for method names
   * that match no prefix.
   */
  private void onNotImplemented(final Result result) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        result.notImplemented();
      }
    });
  }

  /**
   * Unregisters every method and stream handler so the engine stops delivering calls and stream
   * listens to this plugin; the service objects are not torn down here.
   */
  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    scanChannel.setMethodCallHandler(null);
    validationChannel.setMethodCallHandler(null);
    preferencesChannel.setMethodCallHandler(null);
    mobileCredentialChannel.setMethodCallHandler(null);
    mobileHermesChannel.setMethodCallHandler(null);
    firmwareUpdateChannel.setMethodCallHandler(null);
    scanEventChannel.setStreamHandler(null);
    lockScanEventChannel.setStreamHandler(null);
    pollingEventChannel.setStreamHandler(null);
    validationEventChannel.setStreamHandler(null);
    activationPinCodeEventChannel.setStreamHandler(null);
    fwUpdateEventChannel.setStreamHandler(null);
  }

  /**
   * Permissions are requested only when an activity first attaches; the reattach callback below is
   * empty, so a configuration change does not trigger a new request.
   */
  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    doCheckArgoSdkRuntimePermissions(activityPluginBinding.getActivity());
  }

  /**
   * Nothing is held per activity, so there is nothing to release or restore in these callbacks.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
  }

  @Override
  public void onDetachedFromActivity() {
  }

  /**
   * Request codes passed with each permission request, so the activity's permission callback can
   * tell which request a result belongs to.
   */
  private static final int REQUEST_CODE_PERMISSION_LOCATION_FINE = 18192;
  private static final int REQUEST_CODE_PERMISSION_LOCATION_COARSE = 18193;
  private static final int REQUEST_CODE_PERMISSION_STORAGE = 18194;
  private static final int REQUEST_CODE_PERMISSION_BT_CONNECT = 18195;
  private static final int REQUEST_CODE_PERMISSION_BT_SCAN = 18196;

  /**
   * Each permission is requested only when the SDK reports it as required and not yet granted. The
   * requests are issued one after another without waiting for the user's answer to the previous
   * one.
   */
  private void doCheckArgoSdkRuntimePermissions(Activity activity) {
    try {
      DroidScanManagerServiceFactory sdkScanFactory = new DroidScanManagerServiceFactory();

      // Requesting BluetoothScan permission, if necessary
      if (sdkScanFactory.isBtScanPermissionRequiredForScan() &&
              !sdkScanFactory.isBtScanPermissionGranted()) {
        // Bluetooth scan permission is asked only when the SDK says scanning needs it on this
        // device.
        sdkScanFactory.requestBtScanPermission(activity, REQUEST_CODE_PERMISSION_BT_SCAN);
      }

      // Requesting BluetoothConnect permission, if necessary
      if (sdkScanFactory.isBtConnectPermissionRequired() &&
              !sdkScanFactory.isBtConnectPermissionGranted()) {
        // Bluetooth connect permission is checked independently of the scan permission, so either,
        // both or neither may be requested.
        sdkScanFactory.requestBtConnectPermission(activity, REQUEST_CODE_PERMISSION_BT_CONNECT);
      }

      // Requesting Location permission, if necessary
      if (sdkScanFactory.isLocationPermissionRequiredForScan()) {
        // If the SDK reports that only fine location is acceptable for scanning, fine location is
        // checked and requested; otherwise the general location check is used and coarse location
        // is requested.
        if (sdkScanFactory.isOnlyFineLocationPermissionAcceptableForScan()) {
          // On some devices Coarse Location Permission is not sufficient in order to discover devices,
          // Fine Location Permission is asking instead, when this is the case
          if (!sdkScanFactory.isFineLocationRuntimePermissionGranted()) {
            sdkScanFactory.requestLocationFine(activity, REQUEST_CODE_PERMISSION_LOCATION_FINE);
          }
        } else {
          if (!sdkScanFactory.isLocationRuntimePermissionGranted()) {
            sdkScanFactory.requestLocationCoarse(activity, REQUEST_CODE_PERMISSION_LOCATION_COARSE);
          }
        }
      }

    } catch (V364SdkException e) {
      // An SDK exception is only logged at debug level, and any permission requests after the
      // failing step are skipped for this attachment.
      Log.d(TAG, "doCheckArgoSdkRuntimePermissions: " + e.getMessage());
    }
  }
}
