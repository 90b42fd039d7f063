package com.valmerel.v364plugin.model;

/**
 * The interface Method result.
 */
public interface IMethodResult {

}
