package com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes;

/**
 * Which firmware of a Hermes lock an update replaces.
 */
public enum HermesUpdateType {
    APPLICATION,
    BLE
}
