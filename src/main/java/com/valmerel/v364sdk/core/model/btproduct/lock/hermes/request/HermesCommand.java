package com.valmerel.v364sdk.core.model.btproduct.lock.hermes.request;

/**
 * The command ids of Hermes requests, and the ids of the items whose update index a lock keeps.
 */
public final class HermesCommand {

    public static final int READ_DEVICE_INFO = 0x01;
    public static final int MAINTENANCE = 0x02;
    public static final int WRITE_CLOCK = 0x03;
    public static final int WRITE_SETTINGS = 0x04;
    public static final int WRITE_CARD_CONFIG = 0x05;
    public static final int WRITE_HOLIDAYS = 0x06;
    public static final int WRITE_DST = 0x07;
    public static final int WRITE_TIME_PROFILES = 0x08;
    public static final int UPDATE_BLACKLIST = 0x09;
    public static final int RESET = 0x11;
    public static final int READ_LOGS = 0x12;
    public static final int FIRMWARE_START = 0x20;
    public static final int FIRMWARE_BLOCK = 0x21;
    public static final int FIRMWARE_END = 0x22;

    /** No update index goes with the item. */
    public static final int NO_ITEM = 0;
    public static final int ITEM_SETTINGS = 1;
    public static final int ITEM_CARD_CONFIG = 2;
    public static final int ITEM_HOLIDAYS = 3;
    public static final int ITEM_DST = 4;
    public static final int ITEM_TIME_PROFILES = 6;

    private HermesCommand() {
    }
}
