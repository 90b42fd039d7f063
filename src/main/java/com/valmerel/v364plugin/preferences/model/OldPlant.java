package com.valmerel.v364plugin.preferences.model;

/**
 * A plant as the old app stored it (JSON under the old preference keys).
 */
public class OldPlant {

    private String address;
    private String name;
    private String password;
    private boolean protectedConf;
    private String key;
    private boolean useRegCode;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isProtectedConf() {
        return protectedConf;
    }

    public String getKey() {
        return key;
    }

    public boolean isUseRegCode() {
        return useRegCode;
    }
}
