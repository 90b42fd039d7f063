/*
 * Holds one lock event for the log_lock table. It records the plant and gate, the operation and
 * its result, the credential and a copy number, and keeps the event time both as a Date and as a
 * separate int seconds count. Every field but id is set once in the constructor, and setId is the
 * only mutator.
 */
package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.room.Entity;

import java.util.Date;

/**
 * A log record read from a lock, kept until its plant's server has it. An id of 0 makes the insert take a new id.
 */
@Entity(tableName = "log_lock")
public class DroidLogLock {

    private int id;
    private String plantAddress;
    /**
     * Stored through DateConverter as epoch milliseconds; a null date stays null.
     */
    private Date eventDate;
    private int eventDateSeconds;
    private int gateId;
    private int operation;
    private int result;
    private int credentialId;
    private int copyNumber;

    public DroidLogLock(String plantAddress, Date eventDate, int eventDateSeconds, int gateId, int operation, int result, int credentialId, int copyNumber) {
        this.plantAddress = plantAddress;
        this.eventDate = eventDate;
        this.eventDateSeconds = eventDateSeconds;
        this.gateId = gateId;
        this.operation = operation;
        this.result = result;
        this.credentialId = credentialId;
        this.copyNumber = copyNumber;
    }

    public int getId() {
        return id;
    }

    public String getPlantAddress() {
        return plantAddress;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public int getEventDateSeconds() {
        return eventDateSeconds;
    }

    public int getGateId() {
        return gateId;
    }

    public int getOperation() {
        return operation;
    }

    public int getResult() {
        return result;
    }

    public int getCredentialId() {
        return credentialId;
    }

    public int getCopyNumber() {
        return copyNumber;
    }

    public void setId(int id) {
        this.id = id;
    }
}
