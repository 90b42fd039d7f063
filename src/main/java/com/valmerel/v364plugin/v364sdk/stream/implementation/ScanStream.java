package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to send found keys
 */

public class ScanStream extends AbstractFlutterStreamHandler {
}
