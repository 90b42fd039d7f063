/*
 * Stand-in for the Flutter engine's messenger: it keeps the handlers that channels register by
 * name, so that a host can deliver a method call to one, and listen on an event channel or cancel
 * that, as a Flutter app's stream subscription does. No bytes are encoded; values pass as Java
 * objects, as the engine's standard codec would give them.
 * As on the engine, a reply (MethodChannel.Result) or an event (EventChannel.EventSink) sent off
 * the main thread throws IllegalStateException and does not reach the host.
 */
package io.flutter.plugin.common;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodCallHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodCallHandlers.put(channel, handler);
    }

    synchronized void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /**
     * Delivers a call to the handler registered under the channel; none there answers notImplemented.
     */
    public void invokeMethod(String channel, MethodCall call, final MethodChannel.Result hostResult) {
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                checkMainThread();
                hostResult.success(value);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                checkMainThread();
                hostResult.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                checkMainThread();
                hostResult.notImplemented();
            }
        };
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = methodCallHandlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /**
     * Starts listening on an event channel; false when no stream handler is registered under it.
     */
    public boolean listen(String channel, Object arguments, final EventChannel.EventSink hostSink) {
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                checkMainThread();
                hostSink.success(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                checkMainThread();
                hostSink.error(errorCode, errorMessage, errorDetails);
            }
        };
        EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, sink);
        return true;
    }

    /**
     * Stops listening on an event channel, as cancelling the app's subscription does.
     */
    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler;
        synchronized (this) {
            handler = streamHandlers.get(channel);
        }
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread, not on " + Thread.currentThread().getName());
        }
    }
}
