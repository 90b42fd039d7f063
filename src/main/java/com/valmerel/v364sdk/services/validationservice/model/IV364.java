package com.valmerel.v364sdk.services.validationservice.model;

/**
 * A V364 server, by its address.
 */
public interface IV364 {
    String getAddress();
}
