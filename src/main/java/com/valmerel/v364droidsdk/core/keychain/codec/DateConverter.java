package com.valmerel.v364droidsdk.core.keychain.codec;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch; null stays null both ways.
 */
public class DateConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
