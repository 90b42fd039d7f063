package com.valmerel.v364plugin.v364sdk.stream;

import io.flutter.plugin.common.EventChannel;

/**
 * This will define the interface which will be implemented by the stream handlers
 */

public interface IFlutterStreamHandler extends EventChannel.StreamHandler{

    /**
     * Sends one event to the Flutter listener of this stream.
     */
    void success(Object event);

    void error(String errorCode, String errorMessage, String errorDetails);

    EventChannel.EventSink getEvents();

}
