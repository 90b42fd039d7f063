package com.valmerel.v364sdk.services.mobilecredentialservice.model;

/**
 * A connection to a lock.
 */
public interface ILock {
    boolean isConnected();
}
