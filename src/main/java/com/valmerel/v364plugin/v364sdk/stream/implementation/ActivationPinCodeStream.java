package com.valmerel.v364plugin.v364sdk.stream.implementation;

/**
 * stream which will be used to ask for the activation pin code
 */

public class ActivationPinCodeStream extends AbstractFlutterStreamHandler {
}
