/*
 * Contract each plugin service implements to answer one Flutter method call.
 */
package com.valmerel.v364plugin;

import com.valmerel.v364plugin.model.IMethodResult;

import io.flutter.plugin.common.MethodCall;

public interface IFlutterV364Method {
    IMethodResult onMethodCall(MethodCall methodCall);
}
