package com.valmerel.v364sdk.core.model.btproduct.lock;

/**
 * Whether a lock is closed or open, by the number it advertises.
 */
public enum LockState {
    CLOSED,
    OPEN
}
