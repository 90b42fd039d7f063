/*
 * Exposes the firmware SDK to Flutter in two ways. Method calls fetch a plant's package list and a
 * firmware file, turning SDK objects into Maps through codecs built from the service's firmware
 * builder. Any V364SdkException becomes an ErrorResult named after its error code. As an
 * IFirmwareUpdateEvent, the class also receives update callbacks and forwards each one as a map
 * with an "event" key to the stream returned by getFwUpdateStream, posting on the main thread.
 */
package com.valmerel.v364plugin.v364sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmerel.v364plugin.IFlutterV364Method;
import com.valmerel.v364plugin.model.ErrorResult;
import com.valmerel.v364plugin.model.IMethodResult;
import com.valmerel.v364plugin.model.NotImplementedResult;
import com.valmerel.v364plugin.model.SuccessResult;
import com.valmerel.v364plugin.v364sdk.codec.FirmwareFileCodec;
import com.valmerel.v364plugin.v364sdk.codec.PackageInfoCodec;
import com.valmerel.v364plugin.v364sdk.stream.implementation.FwUpdateStream;
import com.valmerel.v364sdk.services.exception.V364SdkException;
import com.valmerel.v364sdk.services.firmwareupdateservice.IFirmwareUpdateService;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareFile;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IFirmwareUpdateEvent;
import com.valmerel.v364sdk.services.firmwareupdateservice.model.IPackageInfo;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Flutter firmware update service.
 */
public class FlutterFirmwareUpdateService implements IFlutterV364Method, IFirmwareUpdateEvent {

    private static final String TAG = "FlutterFwUpdateService";
    /**
     * The Firmware update service.
     */
    IFirmwareUpdateService firmwareUpdateService;

    /**
     * Every update callback below posts to fwUpdateStream.events. An event sent while nothing
     * listens is dropped.
     */
    private FwUpdateStream fwUpdateStream = new FwUpdateStream();

    /**
     * Gets the firmware update stream.
     *
     * @return the firmware update stream
     */
    public FwUpdateStream getFwUpdateStream() {
        return fwUpdateStream;
    }

    /**
     * Instantiates a new Flutter firmware update service.
     *
     * @param iFirmwareUpdateService the  i firmware update service
     */
    public FlutterFirmwareUpdateService(IFirmwareUpdateService iFirmwareUpdateService) {
        this.firmwareUpdateService = iFirmwareUpdateService;
    }

    /**
     * Called each time the Flutter side needs to exchange data with Native side
     *
     * @param methodCall call object
     * @return result object
     */

    @Override
    public IMethodResult onMethodCall(MethodCall methodCall) {

        /* -- FIRMWARE_SERVICE START -- */

        if (methodCall.method.equals("FIRMWARE_SERVICE_getPackageInfos")) {
            // Only these two names are handled; anything else is answered with
            // NotImplementedResult.
            return getPackageInfos(methodCall);
        } else if (methodCall.method.equals("FIRMWARE_SERVICE_getFirmwareFile")) {
            return getFirmwareFile(methodCall);
        }

        /* -- FIRMWARE_SERVICE END -- */

        return new NotImplementedResult();
    }

    /* -- FIRMWARE_SERVICE FUNCTIONS -- */

    private IMethodResult getPackageInfos(MethodCall methodCall) {
        try {
            String plantAddress = methodCall.argument("plantAddress");
            IPackageInfo[] packageInfos = firmwareUpdateService.getPackageInfos(plantAddress);

            // The codec needs the SDK's firmware builder, so it is created per call after the
            // package list has been fetched, and one codec then encodes every entry.
            PackageInfoCodec packageInfoCodec = new PackageInfoCodec(firmwareUpdateService.getFirmwareBuilder());
            List<Map> list = new ArrayList<>();

            // Each IPackageInfo becomes one Map, keeping the SDK's order; an empty array yields an
            // empty list.
            for (IPackageInfo packageInfo : packageInfos) {
                list.add(packageInfoCodec.encode(packageInfo));
            }

            return new SuccessResult(list);
        } catch (V364SdkException e) {
            // The error code crosses to Flutter as the enum constant's name, for example
            // BT_DEVICE_NOT_FOUND, with no details object.
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }
    }

    private IMethodResult getFirmwareFile(MethodCall methodCall) {
        try {
            String plantAddress = methodCall.argument("plantAddress");
            // The map is turned back into an IPackageInfo by the same PackageInfoCodec class that
            // getPackageInfos encodes with.
            HashMap packageInfoMap = methodCall.argument("packageInfoMap");

            IPackageInfo packageInfo = new PackageInfoCodec(firmwareUpdateService.getFirmwareBuilder()).decode(packageInfoMap);


            IFirmwareFile firmwareFile = firmwareUpdateService.getFirmwareFile(plantAddress, packageInfo);
            FirmwareFileCodec firmwareFileCodec = new FirmwareFileCodec(firmwareUpdateService.getFirmwareBuilder());
            // FlutterHermesService.updateFirmware decodes its firmwareFileMap argument with this
            // same codec class.
            Map firmwareFileMap = firmwareFileCodec.encode(firmwareFile);

            return new SuccessResult(firmwareFileMap);
        } catch (V364SdkException e) {
            return new ErrorResult(e.getV364SdkErrorCode().name(), e.getMessage(), null);
        }

    }

    /*
     * FW UPDATE PROGRESS
     */

    @Override
    public void initialization() {
        Log.d(TAG, "IFirmwareUpdateEvent initialization: ");
        // The map is final so the anonymous Runnable can capture it; it is built on the calling
        // thread and only read on the main thread.
        final HashMap eventMap = new HashMap();
        eventMap.put("event", "updateInitialization");

        // Flutter event sinks must be used on the platform's main thread, so the send is posted to
        // the main looper rather than made on the thread that delivered the SDK callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fwUpdateStream.events.success(eventMap);
            }
        });
    }

    @Override
    public void start() {
        Log.d(TAG, "IFirmwareUpdateEvent start: ");
        final HashMap eventMap = new HashMap();
        eventMap.put("event", "updateStart");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fwUpdateStream.events.success(eventMap);
            }
        });
    }

    @Override
    public void progress(int totValue, int progressValue) {
        Log.d(TAG, "IFirmwareUpdateEvent progress: ");
        final HashMap eventMap = new HashMap();
        eventMap.put("event", "updateProgress");
        // Both counts are sent raw: for a call progress(200, 50), Flutter receives event
        // updateProgress with totValue 200 and progressValue 50, and must work out the ratio
        // itself.
        eventMap.put("totValue", totValue);
        eventMap.put("progressValue", progressValue);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fwUpdateStream.events.success(eventMap);
            }
        });
    }

    @Override
    public void end() {
        Log.d(TAG, "IFirmwareUpdateEvent end: ");
        // Each of the four callbacks sends one map whose event value is fixed:
        // updateInitialization, updateStart, updateProgress or updateEnd.
        final HashMap eventMap = new HashMap();
        eventMap.put("event", "updateEnd");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fwUpdateStream.events.success(eventMap);
            }
        });
    }
}
