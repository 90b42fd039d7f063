package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to send key validation events
 */

public class ValidationStream extends AbstractFlutterStreamHandler {
}
