/*
 * Holds one plant for the plant table. It records the address and name, credential data, a result
 * code with details, four long time values, and the maintenance raw data for signature, clock,
 * DST, holidays and card configuration, three of them with an index. Every field is set once by
 * the constructor and has only a getter, so an updated plant is stored as a new object. KeyChain
 * fetches and deletes plants by a plant address.
 */
package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.room.Entity;

/**
 * A plant this user holds a credential for, with the plant's maintenance raw data (hex).
 */
@Entity(tableName = "plant")
public class DroidPlant {

    /**
     * KeyChain.getPlant and deletePlant take a plantAddress String for their lookups, the same
     * kind of value gates and logs carry in their own plantAddress fields.
     */
    private String address;
    private String plantName;
    private String rndCredential;
    private int resCode;
    private String resultDetails;
    private int credentialId;
    /**
     * These four longs carry no unit in this code. Unlike DroidLogLock's Date, they are plain
     * numbers, so DateConverter never touches them.
     */
    private long lastUpdate;
    private long validityStart;
    private long validityEnd;
    private long validationEnd;
    private String maintPlantSignatureRawData;
    private String maintClockRawData;
    private String maintDSTRawData;
    private int maintDSTIdx;
    private String maintHolidaysRawData;
    private int maintHolidaysIdx;
    private String maintCardConfigRawData;
    private int maintCardConfigIdx;

    /**
     * Takes 18 values in field order. Each of the three index ints follows its raw data, and the
     * four longs sit side by side, so swapping two of them compiles without warning.
     */
    public DroidPlant(String address, String plantName, String rndCredential, int resCode, String resultDetails, int credentialId, long lastUpdate, long validityStart, long validityEnd, long validationEnd, String maintPlantSignatureRawData, String maintClockRawData, String maintDSTRawData, int maintDSTIdx, String maintHolidaysRawData, int maintHolidaysIdx, String maintCardConfigRawData, int maintCardConfigIdx) {
        this.address = address;
        this.plantName = plantName;
        this.rndCredential = rndCredential;
        this.resCode = resCode;
        this.resultDetails = resultDetails;
        this.credentialId = credentialId;
        this.lastUpdate = lastUpdate;
        this.validityStart = validityStart;
        this.validityEnd = validityEnd;
        this.validationEnd = validationEnd;
        this.maintPlantSignatureRawData = maintPlantSignatureRawData;
        this.maintClockRawData = maintClockRawData;
        this.maintDSTRawData = maintDSTRawData;
        this.maintDSTIdx = maintDSTIdx;
        this.maintHolidaysRawData = maintHolidaysRawData;
        this.maintHolidaysIdx = maintHolidaysIdx;
        this.maintCardConfigRawData = maintCardConfigRawData;
        this.maintCardConfigIdx = maintCardConfigIdx;
    }

    public String getAddress() {
        return address;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getRndCredential() {
        return rndCredential;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public int getCredentialId() {
        return credentialId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public long getValidityStart() {
        return validityStart;
    }

    public long getValidityEnd() {
        return validityEnd;
    }

    public long getValidationEnd() {
        return validationEnd;
    }

    public String getMaintPlantSignatureRawData() {
        return maintPlantSignatureRawData;
    }

    public String getMaintClockRawData() {
        return maintClockRawData;
    }

    public String getMaintDSTRawData() {
        return maintDSTRawData;
    }

    public int getMaintDSTIdx() {
        return maintDSTIdx;
    }

    public String getMaintHolidaysRawData() {
        return maintHolidaysRawData;
    }

    public int getMaintHolidaysIdx() {
        return maintHolidaysIdx;
    }

    public String getMaintCardConfigRawData() {
        return maintCardConfigRawData;
    }

    public int getMaintCardConfigIdx() {
        return maintCardConfigIdx;
    }
}
