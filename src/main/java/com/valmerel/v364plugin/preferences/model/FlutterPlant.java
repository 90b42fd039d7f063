/*
 * Mutable holder filled only through setters. It has no getters, so only code that reads fields
 * directly, like a reflection-based JSON writer, gets the values out. No setter checks or converts
 * its value.
 */
package com.valmerel.v364plugin.preferences.model;

/**
 * A plant as the Flutter side reads it (JSON).
 */
public class FlutterPlant {

    private String address;
    private String name;
    private String password;
    private boolean protectedFromPw;
    private String regCode;
    private boolean regCodeEnabled;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProtectedFromPw(boolean protectedFromPw) {
        this.protectedFromPw = protectedFromPw;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setRegCodeEnabled(boolean regCodeEnabled) {
        this.regCodeEnabled = regCodeEnabled;
    }
}
