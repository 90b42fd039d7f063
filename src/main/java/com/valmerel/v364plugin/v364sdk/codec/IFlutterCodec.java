/*
 * Converts a model type to a map for Flutter and back.
 */
package com.valmerel.v364plugin.v364sdk.codec;

import java.util.HashMap;

public interface IFlutterCodec<T> {

    HashMap encode(T param);

    T decode(HashMap param);
}
