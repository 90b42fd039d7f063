package com.valmerel.v364sdk.services.firmwareupdateservice.model;

/**
 * A smart key connected in bootloader mode.
 */
public interface IBTBootloader {
}
