package com.valmerel.v364sdk.services.mobilecredentialservice.model;

/**
 * What a gate is; stored by name.
 */
public enum GateType {
    DOOR,
    GATE,
    LIFT
}
