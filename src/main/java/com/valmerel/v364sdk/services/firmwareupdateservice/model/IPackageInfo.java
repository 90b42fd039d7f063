package com.valmerel.v364sdk.services.firmwareupdateservice.model;

/**
 * A firmware package a plant server offers.
 */
public interface IPackageInfo {
    String getName();
}
