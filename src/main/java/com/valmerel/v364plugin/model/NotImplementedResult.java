package com.valmerel.v364plugin.model;

/**
 * The type Not implemented result.
 */
public class NotImplementedResult implements IMethodResult {

}
