package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to send firmware update progress
 */

public class FwUpdateStream extends AbstractFlutterStreamHandler {
}
