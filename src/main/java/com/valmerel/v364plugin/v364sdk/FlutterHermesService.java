/*
 * Drives one Hermes lock over Bluetooth on behalf of Flutter, keeping the connected lock and its
 * last read device info in fields shared across calls. btConnect or maintenanceConnect looks up a
 * lock in the scan map set through setLockScanInfoList and stores the connection, and later
 * commands check that connection before working on it. Device info is read and cached by
 * getDeviceInfoMap; init, resetToFactory and updateConfiguration pass that cached value to the
 * SDK, so it must be read after each connection. SDK failures become ErrorResult values carrying
 * the error code name.
 */
package com.valmerel.v364plugin.v364sdk;

import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.v364sdk.codec.FirmwareFileCodec;
import com.valmerel.v364plugin.v364sdk.codec.HermesDeviceInfoCodec;
import com.valmerel.v364plugin.v364sdk.codec.HermesLockLogRecordCodec;
import com.valmerel.v364plugin.v364sdk.stream.implementation.FwUpdateStream;
import com.valmerel.v364sdk.services.exception.V364SdkErrorCode;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.IFirmwareUpdateService;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileConnLockService;
import com.valmerel.v364sdk.services.mobilecredentialservice.IMobileHermesCmdService;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.ILock;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredential;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.IMobileCredentialsInfo;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.HermesUpdateType;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.IDeviceInfo;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes.LogMode;
import com.valmerel.v364sdk.services.mobilecredentialservice.model.log.ILockLogRecord;
import com.valmerel.v364sdk.services.scanservice.model.ILockScanInfo;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterHermesService implements IFlutterV364Method {
    private static final String TAG = "FlutterHermesService";

    /**
     * The Mobile connectivity service.
     */
    private IMobileConnLockService mobileConnLockService;
    /**
     * The Mobile hermes cmd service.
     */
    private IMobileHermesCmdService mobileHermesCmdService;

    /**
     * Scan results keyed by MAC address; this must be set from outside before any connect call,
     * which dereferences it.
     */
    private HashMap<String, ILockScanInfo> iLockScanInfoList;
    /**
     * Holds the lock from the latest connect call; it is replaced on reconnect and not cleared by
     * disconnect, so isConnected relies on the lock's own state.
     */
    private ILock lockConnected;
    /**
     * Set only by setDeviceInfoLockConnected; it stays null until device info is read, and
     * otherwise keeps whatever was read last, even from an earlier lock.
     */
    private IDeviceInfo deviceInfoLockConnected;
    /**
     * Credentials list searched by setMobileCredential; it is null until
     * setCurrentMobileCredentialsInfo is called.
     */
    private IMobileCredentialsInfo currentMobileCredentialsInfo;
    private IFirmwareUpdateService firmwareUpdateService;
    /**
     * Passed to the SDK by updateFirmware so that it receives that update's progress callbacks.
     */
    private IFirmwareUpdateEvent firmwareUpdateListener;
    private FwUpdateStream fwUpdateStream = new FwUpdateStream();

    /**
     * Instantiates a new Flutter hermes service.
     *
     * @param mobileConnLockService  the mobile conn lock service
     * @param mobileHermesCmdService the mobile hermes cmd service
     * @param firmwareUpdateService  the firmware update service
     * @param firmwareUpdateListener the firmware update listener
     */

    public FlutterHermesService(IMobileConnLockService mobileConnLockService, IMobileHermesCmdService mobileHermesCmdService,
                                IFirmwareUpdateService firmwareUpdateService, IFirmwareUpdateEvent firmwareUpdateListener) {
        this.mobileConnLockService = mobileConnLockService;
        this.mobileHermesCmdService = mobileHermesCmdService;
        this.firmwareUpdateService = firmwareUpdateService;
        this.firmwareUpdateListener = firmwareUpdateListener;
    }

    /**
     * Called each time the Flutter side needs to exchange data with Native side
     *
     * @param methodCall call object
     * @return result object
     */
    @Override
    public IMethodResult onMethodCall(MethodCall methodCall) {

        // Names are compared exactly in this order; unknown names yield NotImplementedResult.
        if (methodCall.method.equals("MOBILE_HERMES_maintenanceConnect")) {
            return maintenanceConnect(methodCall);
        } else if (methodCall.method.equals("MOBILE_HERMES_btConnect")) {
            return btConnect(methodCall);
        } else if (methodCall.method.equals("MOBILE_HERMES_setMobileCredential")) {
            return setMobileCredential(methodCall);
        } else if (methodCall.method.equals("MOBILE_HERMES_getDeviceInfo")) {
            return getDeviceInfo();
        } else if (methodCall.method.equals("MOBILE_HERMES_init")) {
            return init();
        } else if (methodCall.method.equals("MOBILE_HERMES_resetToFactory")) {
            return resetToFactory();
        } else if (methodCall.method.equals("MOBILE_HERMES_updateFirmware")) {
            return updateFirmware(methodCall);
        } else if (methodCall.method.equals("MOBILE_HERMES_readAllLogs")) {
            return readAllLogs();
        } else if (methodCall.method.equals("MOBILE_HERMES_writeClock")) {
            return writeClock();
        } else if (methodCall.method.equals("MOBILE_HERMES_updateConfiguration")) {
            return updateConfiguration();
        } else if (methodCall.method.equals("MOBILE_HERMES_isConnected")) {
            return isConnected();
        } else if (methodCall.method.equals("MOBILE_HERMES_disconnect")) {
            return disconnect();
        }

        return new NotImplementedResult();
    }

    /**
     * Sets current lock scan info.
     *
     * @param iLockScanInfoList the lock scan info list
     */
    public void setLockScanInfoList(HashMap<String, ILockScanInfo> iLockScanInfoList) {
        // The map is stored by reference, so later changes the caller makes to it are seen by the
        // next connect.
        this.iLockScanInfoList = iLockScanInfoList;
    }

    /**
     * Sets current mobile credentials info.
     *
     * @param mobileCredentialsInfo the mobile credentials info
     */
    public void setCurrentMobileCredentialsInfo(IMobileCredentialsInfo mobileCredentialsInfo) {
        this.currentMobileCredentialsInfo = mobileCredentialsInfo;
    }

    private void checkLockConnected() throws V364SdkException {
        // The two checks give different codes: BT_DEVICE_NOT_FOUND when no connect has succeeded
        // yet, and BT_DEVICE_NOT_CONNECTED when the stored lock has dropped.
        if (lockConnected == null) {
            throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_FOUND, "Connected lock is null");
        }
        if (!lockConnected.isConnected()) {
            throw new V364SdkException(V364SdkErrorCode.BT_DEVICE_NOT_CONNECTED, "Lock is disconnected");
        }
    }

    private void setDeviceInfoLockConnected() throws V364SdkException {
        checkLockConnected();
        // Reading device info refreshes the cache that init, resetToFactory and
        // updateConfiguration later reuse.
        deviceInfoLockConnected = mobileHermesCmdService.readDeviceInfo(lockConnected);
    }

    private HashMap getDeviceInfoMap() throws V364SdkException {
        setDeviceInfoLockConnected();
        // A new codec per call turns the SDK device info into a map that Flutter can receive.
        return new HermesDeviceInfoCodec().encode(deviceInfoLockConnected);
    }

    /* -- MOBILE HERMES SERVICE FUNCTIONS -- */

    private IMethodResult setMobileCredential(MethodCall methodCall) {

        // If no credentials have been set from outside, the call fails early with
        // SDK_CONTEXT_ERROR.
        if (currentMobileCredentialsInfo == null) {
            return new ErrorResult(V364SdkErrorCode.SDK_CONTEXT_ERROR.name(), "currentMobileCredentialsInfo is null", null);
        }
        String gateUid = methodCall.argument("gateUid");

        IMobileCredential selectedMobileCredential = null;
        // Linear search by gate UID; if several credentials share one, the first in the list wins.
        for (IMobileCredential mobileCredential : currentMobileCredentialsInfo.getMobileCredentials()) {
            if (mobileCredential.getGateUid().equals(gateUid)) {
                selectedMobileCredential = mobileCredential;
                break;
            }
        }
        if (selectedMobileCredential == null) {
            return new ErrorResult(V364SdkErrorCode.SDK_CONTEXT_ERROR.name(), "selectedMobileCredential not found", null);
        }

        // No lock is needed here, because the call only passes the credential to the command
        // service.
        mobileHermesCmdService.setMobileCredential(selectedMobileCredential);

        return new SuccessResult(null);
    }

    private IMethodResult maintenanceConnect(MethodCall methodCall) {

        try {
            String macAddress = methodCall.argument("macAddress");
            // syncCLock is unboxed from the argument map, so the key must be present with a
            // boolean value.
            boolean syncCLock = methodCall.argument("syncCLock");

            if (iLockScanInfoList.containsKey(macAddress)) {
                // A successful connect replaces lockConnected before maintenance mode is entered,
                // so a later failure still leaves the new lock stored.
                lockConnected = mobileConnLockService.connect(iLockScanInfoList.get(macAddress));
                mobileHermesCmdService.enterInMaintenanceMode(lockConnected);

                // When the clock is synced, maintenance mode is entered again after writeClock,
                // giving the order connect, maintenance, clock, maintenance.
                if (syncCLock) {
                    mobileHermesCmdService.writeClock(lockConnected);
                    mobileHermesCmdService.enterInMaintenanceMode(lockConnected);
                }

            } else {
                return new ErrorResult(V364SdkErrorCode.BT_DEVICE_NOT_FOUND.name(), "BT DEVICE NOT IN SCAN LIST", null);
            }

            // Device info is read last, which also runs checkLockConnected and refreshes the cache
            // used by later commands.
            HashMap deviceInfoMap = getDeviceInfoMap();

            return new SuccessResult(deviceInfoMap);

        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult btConnect(MethodCall methodCall) {

        try {
            String macAddress = methodCall.argument("macAddress");

            if (iLockScanInfoList.containsKey(macAddress)) {
                // Unlike maintenanceConnect, this only connects: there is no maintenance mode and
                // no device info read, so the cache still holds any earlier value.
                lockConnected = mobileConnLockService.connect(iLockScanInfoList.get(macAddress));
            } else {
                return new ErrorResult(V364SdkErrorCode.BT_DEVICE_NOT_FOUND.name(), "BT DEVICE NOT IN SCAN LIST", null);
            }
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult getDeviceInfo() {
        try {
            HashMap deviceInfoMap = getDeviceInfoMap();

            return new SuccessResult(deviceInfoMap);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult updateConfiguration() {
        try {
            // Seven writes go out in a fixed order and stop at the first failure, leaving the
            // earlier ones applied.
            checkLockConnected();

            mobileHermesCmdService.writeClock(lockConnected);
            mobileHermesCmdService.writeSettings(lockConnected);
            mobileHermesCmdService.writeCardConfig(lockConnected);
            mobileHermesCmdService.writeHolidays(lockConnected);
            mobileHermesCmdService.writeDst(lockConnected);
            mobileHermesCmdService.writeTimeProfile(lockConnected);
            // The blacklist update uses the cached device info as last read, not a fresh read.
            mobileHermesCmdService.updateBlacklist(lockConnected, deviceInfoLockConnected);

            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult init() {
        try {
            checkLockConnected();
            // initLock gets the cached device info rather than a new read, so getDeviceInfo or
            // maintenanceConnect should come first.
            mobileHermesCmdService.initLock(lockConnected, deviceInfoLockConnected);

            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult resetToFactory() {
        try {
            checkLockConnected();
            // This relies on the cached device info in the same way as init.
            mobileHermesCmdService.resetToFactory(lockConnected, deviceInfoLockConnected);

            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult readAllLogs() {
        try {
            checkLockConnected();
            // LogMode.ALL asks for every record; each one is converted to a map, and the list
            // keeps the SDK's order.
            List<ILockLogRecord> hermesLogs = mobileHermesCmdService.readLogs(lockConnected, LogMode.ALL);
            ArrayList<Map> hermesIntLogs = new ArrayList<>();
            HermesLockLogRecordCodec logRecordCodec = new HermesLockLogRecordCodec();

            for (ILockLogRecord hermesILockLogRecord : hermesLogs) {
                Map logIntMap = logRecordCodec.encode(hermesILockLogRecord);
                hermesIntLogs.add(logIntMap);
            }

            return new SuccessResult(hermesIntLogs);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult writeClock() {
        try {
            checkLockConnected();
            mobileHermesCmdService.writeClock(lockConnected);

            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult updateFirmware(MethodCall methodCall) {
        try {
            checkLockConnected();

            // The string must equal a HermesUpdateType constant name exactly, since valueOf does
            // no other matching.
            String hermesUpdateTypeStr = methodCall.argument("hermesUpdateType");
            HashMap firmwareFileHashMap = methodCall.argument("firmwareFileMap");


            // The firmware map is decoded with the same FirmwareFileCodec class that
            // FlutterFirmwareUpdateService uses to encode the files it fetches.
            FirmwareFileCodec firmwareFileCodec = new FirmwareFileCodec(firmwareUpdateService.getFirmwareBuilder());
            IFirmwareFile firmwareFile = firmwareFileCodec.decode(firmwareFileHashMap);


            HermesUpdateType hermesUpdateType = HermesUpdateType.valueOf(hermesUpdateTypeStr);
            // Progress goes to firmwareUpdateListener rather than to this method's result, which
            // only reports that the call returned without an exception.
            mobileHermesCmdService.updateFirmware(lockConnected, hermesUpdateType, firmwareFile, firmwareUpdateListener);

            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult disconnect() {
        try {
            // There is no connection check here, so the stored lock is passed as is, and it stays
            // stored afterwards.
            mobileHermesCmdService.disconnect(lockConnected);
            return new SuccessResult(null);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult isConnected() {
        // Reports false when no connect has happened; otherwise it asks the stored lock.
        return new SuccessResult(lockConnected != null && lockConnected.isConnected());
    }
}
