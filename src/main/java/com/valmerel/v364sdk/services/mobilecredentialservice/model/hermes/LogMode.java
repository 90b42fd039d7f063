package com.valmerel.v364sdk.services.mobilecredentialservice.model.hermes;

/**
 * Which log records to read from a lock.
 */
public enum LogMode {
    ALL
}
