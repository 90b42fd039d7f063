/*
 * Holds the server address exactly as given; getV364 has already rejected null or empty ones.
 */
package com.valmerel.v364droidsdk.service.validationservice;

import com.valmerel.v364sdk.services.validationservice.model.IV364;

/**
 * A V364 server, by its address.
 */
class V364 implements IV364 {

    private final String address;

    V364(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
