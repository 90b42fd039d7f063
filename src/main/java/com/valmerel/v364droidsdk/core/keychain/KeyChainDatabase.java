package com.valmerel.v364droidsdk.core.keychain;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.valmerel.v364droidsdk.core.keychain.codec.DateConverter;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

/**
 * The keychain: plants, their gates (mobile keys) and the lock logs not yet uploaded.
 */
@Database(entities = {DroidPlant.class, DroidMobileCredential.class, DroidLogLock.class}, version = 9)
@TypeConverters({DateConverter.class})
public abstract class KeyChainDatabase extends RoomDatabase {

    abstract IKeyChainDao keyChainDao();
}
