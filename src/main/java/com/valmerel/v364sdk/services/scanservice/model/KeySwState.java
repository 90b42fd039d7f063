package com.valmerel.v364sdk.services.scanservice.model;

/**
 * The software a smart key runs.
 */
public enum KeySwState {
    APPLICATION,
    BOOTLOADER
}
