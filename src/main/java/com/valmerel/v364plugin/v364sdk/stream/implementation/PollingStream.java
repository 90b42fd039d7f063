package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to send polling events
 */

public class PollingStream extends AbstractFlutterStreamHandler {
}
