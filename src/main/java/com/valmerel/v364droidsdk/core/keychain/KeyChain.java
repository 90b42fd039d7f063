/*
 * Keeps one KeyChain for the current Android context. get() reads the context from AndroidContext
 * and builds a new Room handle on v364keychain.db whenever that context object is not the one the
 * cached instance was built with. Every other method forwards straight to the DAO and adds no
 * caching, checks or transactions of its own.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.content.Context;

import androidx.room.Room;

import com.valmerel.v364droidsdk.AndroidContext;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;
import com.valmerel.v364sdk.services.exception.V364SdkException;

import java.util.List;

/**
 * The SDK's way into the keychain database of the current Android context.
 */
public class KeyChain {

    private static KeyChain instance;

    private final Context context;
    private final IKeyChainDao dao;

    private KeyChain(Context context) {
        this.context = context;
        // The SDK reads it off the main thread (plugin calls, the lock scan); a host may read it on the main one.
        this.dao = Room.databaseBuilder(context, KeyChainDatabase.class, "v364keychain.db")
                .allowMainThreadQueries()
                .build()
                .keyChainDao();
    }

    /**
     * Throws the SDK context error before touching the cache when no context is set.
     */
    public static synchronized KeyChain get() throws V364SdkException {
        Context context = AndroidContext.getContext();
        // Compares by reference: calling AndroidContext.setContext with any other Context object,
        // even one for the same app, makes the next get() build a fresh instance.
        if (instance == null || instance.context != context) {
            instance = new KeyChain(context);
        }
        return instance;
    }

    public void insertPlant(DroidPlant plant) {
        dao.insertPlant(plant);
    }

    public void insertMobileCredential(DroidMobileCredential mobileCredential) {
        dao.insertMobileCredential(mobileCredential);
    }

    public void insertLogHistory(List<DroidLogLock> logs) {
        dao.insertLogHistory(logs);
    }

    public DroidPlant getPlant(String plantAddress) {
        return dao.getPlant(plantAddress);
    }

    public List<DroidMobileCredential> getMobileKeys(String plantAddress) {
        return dao.getMobileKeys(plantAddress);
    }

    public List<DroidLogLock> getLogs(String plantAddress) {
        return dao.getLogs(plantAddress);
    }

    /**
     * The argument reaches the DAO's getMobileKey, whose parameter is named gateKey.
     */
    public DroidMobileCredential getMobileKey(String gateUid) {
        return dao.getMobileKey(gateUid);
    }

    public List<DroidMobileCredential> getMobileKeys() {
        return dao.getMobileKeys();
    }

    public List<DroidPlant> getPlants() {
        return dao.getPlants();
    }

    public void deleteLogs(String plantAddress) {
        dao.deleteLogs(plantAddress);
    }

    public void deletePlant(String plantAddress) {
        dao.deletePlant(plantAddress);
    }
}
