package com.valmerel.v364plugin.v364sdk.stream.implementation;

import android.os.Handler;
import android.os.Looper;

import com.valmerel.v364plugin.v364sdk.stream.IFlutterStreamHandler;

import io.flutter.plugin.common.EventChannel;

/**
 * stream which will be used to send events from android to flutter
 */
public abstract class AbstractFlutterStreamHandler implements IFlutterStreamHandler {

    /**
     * The sink held while nothing listens, before onListen and after onCancel: an event sent then
     * is dropped.
     */
    private static final EventChannel.EventSink NO_LISTENER = new EventChannel.EventSink() {
        @Override
        public void success(Object event) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }
    };

    public EventChannel.EventSink events = NO_LISTENER;
    /**
     * Events are posted to the main looper because Flutter event sinks must be called on the
     * platform main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public EventChannel.EventSink getEvents() {
        return events;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The sink is held only between onListen and onCancel; onCancel drops it.
        this.events = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.events = NO_LISTENER;
    }

    @Override
    public void success(final Object event) {
        // The sink is read when success is called, not when the posted runnable runs.
        final EventChannel.EventSink events = getEvents();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                events.success(event);
            }
        };
        mainHandler.post(runnable);
    }

    @Override
    public void error(final String errorCode, final String errorMessage, final String errorDetails) {
        final EventChannel.EventSink events = getEvents();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                events.error(errorCode, errorMessage, errorDetails);
            }
        };
        mainHandler.post(runnable);
    }
}
