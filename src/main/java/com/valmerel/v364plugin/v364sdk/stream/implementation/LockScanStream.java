package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to send to list active lock scan
 */

public class LockScanStream extends AbstractFlutterStreamHandler {
}
