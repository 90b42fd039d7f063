package com.valmerel.v364plugin.example;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valmerel.v364plugin.V364pluginPlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import plantserver.PlantServer;
import radio.Radio;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Flutter app's part, under Robolectric: starts the server stand-in and loads the radio
 * stand-in from the world file, seeds the old app's preferences (and the SDK's identity, where the
 * world file gives one), attaches the plugin to the engine stand-in and to an activity,
 * listens on every event channel, then runs script lines and prints each reply and event.
 */
public class Host {

    public static final String NAMESPACE = "com.valmerel.v364plugin/";
    private static final String[] EVENT_CHANNELS = {"scanEvent", "lockScanEvent", "pollingEvent", "validationEvent",
            "activationPinCodeEvent", "fwUpdateEvent"};
    private static final long REPLY_TIMEOUT_MS = 60000;

    /**
     * A reply to a method call: "success" with its value, "error" with code and message, or
     * "notImplemented".
     */
    public static class Reply {
        public String kind;
        public Object value;
        public String code;
        public String message;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final PrintStream out;
    private final Application application = RuntimeEnvironment.getApplication();
    public final PlantServer server;
    /** Every event so far, each as {channel, event}. */
    public final List<Object[]> events = new ArrayList<>();
    private BinaryMessenger messenger;
    private Activity activity;

    public Host(JsonObject world, PrintStream out) throws IOException {
        this.out = out;
        SharedPreferences.Editor preferences = application.getSharedPreferences("V364Preferences", 0).edit();
        if (world.has("preferences")) {
            for (Map.Entry<String, JsonElement> entry : world.getAsJsonObject("preferences").entrySet()) {
                JsonElement value = entry.getValue();
                preferences.putString(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        preferences.commit();
        // The SDK's installation identity, as an earlier install of the app left it.
        if (world.has("identity")) {
            SharedPreferences.Editor identity = application.getSharedPreferences("V364SdkIdentity", 0).edit();
            for (Map.Entry<String, JsonElement> entry : world.getAsJsonObject("identity").entrySet()) {
                identity.putString(entry.getKey(), entry.getValue().getAsString());
            }
            identity.commit();
        }
        server = world.has("server") ? new PlantServer(world.getAsJsonObject("server")) : null;
        Radio.load(world.has("bluetooth") ? world.getAsJsonObject("bluetooth") : null);
        bluetooth(true);
        start();
    }

    /**
     * Attaches a new plugin to the engine stand-in and to a new activity, as an app start does.
     */
    private void start() {
        messenger = new BinaryMessenger();
        final V364pluginPlugin plugin = new V364pluginPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(application, messenger));
        for (final String channel : EVENT_CHANNELS) {
            boolean listening = messenger.listen(NAMESPACE + channel, null, new EventChannel.EventSink() {
                @Override
                public void success(Object event) {
                    record(channel, event, channel + " event: " + gson.toJson(event));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    record(channel, errorCode, channel + " error: " + errorCode + " " + errorMessage);
                }
            });
            if (!listening) {
                throw new IllegalStateException("No stream handler on " + channel);
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        for (String[] permissions : requestedPermissions()) {
            out.println("permission request: " + Arrays.toString(permissions));
        }
    }

    private synchronized void record(String channel, Object event, String line) {
        events.add(new Object[]{channel, event});
        out.println(line);
    }

    public synchronized List<Object> events(String channel) {
        List<Object> list = new ArrayList<>();
        for (Object[] event : events) {
            if (event[0].equals(channel)) {
                list.add(event[1]);
            }
        }
        return list;
    }

    /**
     * The permissions the activity of the last start was asked for, request by request.
     */
    public List<String[]> requestedPermissions() {
        return ((PermissionRequestShadow) Shadow.extract(activity)).requests;
    }

    /**
     * Runs one script line: "CHANNEL METHOD [JSON arguments]", "wait MS", "grant PERMISSION...",
     * "bluetooth on|off", "cancel EVENT_CHANNEL" (stops listening on it), "restart" (a new plugin on
     * the same app data),
     * "server stop", "server PLANT FIELD JSON" (sets a field of the server's plant data) or
     * "# comment". Answers the reply of a call, else null.
     */
    public Reply run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return null;
        }
        out.println("> " + line.trim());
        switch (words[0]) {
            case "wait":
                waitMs(Long.parseLong(words[1]));
                return null;
            case "grant":
                String[] permissions = line.trim().substring(5).trim().split("\\s+");
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = permissions[i].contains(".") ? permissions[i] : "android.permission." + permissions[i];
                }
                shadowOf(application).grantPermissions(permissions);
                return null;
            case "bluetooth":
                bluetooth(words[1].equals("on"));
                return null;
            case "cancel":
                messenger.cancel(NAMESPACE + words[1], null);
                return null;
            case "restart":
                start();
                return null;
            case "server":
                if (words[1].equals("stop")) {
                    server.stop();
                } else {
                    String[] field = words[2].split("\\s+", 2);
                    server.plant(words[1]).add(field[0], JsonParser.parseString(field[1]));
                }
                return null;
            default:
                return call(words[0], words[1], words.length > 2 ? toValue(JsonParser.parseString(words[2])) : null);
        }
    }

    /**
     * Sends a method call and runs the main looper until its reply comes.
     */
    public Reply call(String channel, String method, Object arguments) {
        final Reply reply = new Reply();
        messenger.invokeMethod(channel.contains("/") ? channel : NAMESPACE + channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.value = result;
                        reply.kind = "success";
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.code = errorCode;
                        reply.message = errorMessage;
                        reply.kind = "error";
                    }

                    @Override
                    public void notImplemented() {
                        reply.kind = "notImplemented";
                    }
                });
        long end = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (reply.kind == null && System.currentTimeMillis() < end) {
            waitMs(10);
        }
        if (reply.kind == null) {
            out.println(method + ": no reply");
        } else if (reply.kind.equals("success")) {
            out.println(method + ": " + gson.toJson(reply.value));
        } else if (reply.kind.equals("error")) {
            out.println(method + ": error " + reply.code + " " + reply.message);
        } else {
            out.println(method + ": not implemented");
        }
        return reply;
    }

    /**
     * Runs the main looper for the given time, so that what is posted to it happens.
     */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(Math.min(10, Math.max(0, end - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void bluetooth(boolean on) {
        BluetoothAdapter adapter = application.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(on);
    }

    public void close() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * JSON as the engine's standard codec gives it to the plugin: maps, lists, Integer (or Long),
     * Double, Boolean, String, null.
     */
    public static Object toValue(JsonElement json) {
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        } else if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(toValue(element));
            }
            return list;
        } else if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isString()) {
            return primitive.getAsString();
        }
        double number = primitive.getAsDouble();
        if (number != Math.rint(number) || primitive.getAsString().contains(".")) {
            return number;
        }
        long whole = primitive.getAsLong();
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
    }
}
