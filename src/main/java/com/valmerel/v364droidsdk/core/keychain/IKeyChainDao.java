/*
 * Declares the lookups, inserts and deletes that KeyChain forwards to for plants, gates and logs,
 * most of them keyed by plant address or gate key. The database hands out the implementation
 * through keyChainDao(). Only resetKeychain has a body, and it is made of two of the abstract
 * deletes.
 */
package com.valmerel.v364droidsdk.core.keychain;

import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

import java.util.List;

/**
 * Data access for the keychain tables.
 */
abstract class IKeyChainDao {

    abstract long insertMobileCredential(DroidMobileCredential t);

    abstract long insertPlant(DroidPlant t);

    abstract long[] insertLogHistory(List<DroidLogLock> t);

    /**
     * Empties the keychain: the logs, then the plants, whose gates go with them.
     */
    boolean resetKeychain() {
        deleteAllLogs();
        deleteAllPlants();
        // Answers true whatever the deletes return; their row counts are dropped, so a caller
        // cannot tell whether anything was removed.
        return true;
    }

    abstract int deleteMobileKey(String gateKey);

    abstract int deleteAllMobileKeys(String plantAddress);

    abstract int deletePlant(String plantAddress);

    abstract int deleteLogs(String plantAddress);

    abstract int deleteAllLogs();

    abstract int deleteAllPlants();

    /**
     * KeyChain.getMobileKey passes its gateUid argument here as gateKey.
     */
    abstract DroidMobileCredential getMobileKey(String gateKey);

    abstract List<DroidMobileCredential> getMobileKeys(String plantAddress);

    abstract List<DroidMobileCredential> getMobileKeys();

    abstract List<DroidPlant> getPlants();

    abstract DroidPlant getPlant(String plantAddress);

    abstract List<DroidLogLock> getLogs();

    abstract List<DroidLogLock> getLogs(String plantAddress);

    abstract List<DroidLogLock> getLogs(String plantAddress, String gateId);
}
