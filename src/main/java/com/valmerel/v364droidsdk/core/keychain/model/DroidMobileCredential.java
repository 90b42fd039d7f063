/*
 * Describes one gate of a stored plant for the mobile_key table. It holds the gate's key, numeric
 * id, name, description, type and MAC address, five ownership and opening flags, its key raw data,
 * and the maintenance raw data blocks, several with an index beside them. plantAddress ties it to
 * a plant. The constructor fills every field except gateUidUnused, and that field's setter is the
 * only one, so apart from it the object is fixed once built.
 */
package com.valmerel.v364droidsdk.core.keychain.model;

import androidx.room.Entity;

/**
 * A gate of a stored plant, with the gate's key and maintenance raw data (hex). gateUid is the key column gateUidKey; the column gateUid holds gateUidUnused.
 */
@Entity(tableName = "mobile_key")
public class DroidMobileCredential {

    private String gateUidUnused;
    /**
     * The value KeyChain.getMobileKey hands to the DAO lookup; the constructor sets it and no
     * setter changes it.
     */
    private String gateUid;
    private int gateId;
    private String gateName;
    private String gateDescription;
    private boolean emergency;
    private boolean alwaysOpen;
    private boolean openOnPrivacy;
    private boolean takeOwnership;
    private boolean resetOwnership;
    /**
     * Hex text, as the class comment says, so its length is twice its byte count: 4 bytes give 8
     * characters.
     */
    private String keyRawData;
    private String gateType;
    private String gateMacAddress;
    private boolean gateInitialized;
    /**
     * KeyChain.getMobileKeys(plantAddress) passes its argument to the DAO to list a plant's gates;
     * DroidPlant and DroidLogLock carry a field of the same String kind.
     */
    private String plantAddress;
    private boolean open;
    private boolean maintenance;
    private String maintGateSignatureRawData;
    private String maintGateInitRawData;
    /**
     * Kept as its own int column beside the raw data it follows; nothing here checks its range.
     */
    private int maintGateInitIdx;
    private String maintGateSettingsRawData;
    private int maintGateSettingsIdx;
    private String maintGateResetRawData;
    private String maintBlackListRawData;
    /**
     * Unlike the other index fields, this one is declared and passed before its raw data.
     */
    private int maintTimeProfilesIdx;
    private String maintTimeProfilesRawData;
    private String maintGateInitBLERawData;

    /**
     * Takes 26 values in field order, skipping gateUidUnused. Many arguments are adjacent booleans
     * or Strings, so swapping two of them compiles without warning. maintTimeProfilesIdx comes
     * before its raw data, while the other two index arguments follow theirs.
     */
    public DroidMobileCredential(String gateUid, int gateId, String gateName, String gateDescription, boolean emergency, boolean alwaysOpen, boolean openOnPrivacy, boolean takeOwnership, boolean resetOwnership, String keyRawData, String gateType, String gateMacAddress, boolean gateInitialized, String plantAddress, boolean open, boolean maintenance, String maintGateSignatureRawData, String maintGateInitRawData, int maintGateInitIdx, String maintGateSettingsRawData, int maintGateSettingsIdx, String maintGateResetRawData, String maintBlackListRawData, int maintTimeProfilesIdx, String maintTimeProfilesRawData, String maintGateInitBLERawData) {
        this.gateUid = gateUid;
        this.gateId = gateId;
        this.gateName = gateName;
        this.gateDescription = gateDescription;
        this.emergency = emergency;
        this.alwaysOpen = alwaysOpen;
        this.openOnPrivacy = openOnPrivacy;
        this.takeOwnership = takeOwnership;
        this.resetOwnership = resetOwnership;
        this.keyRawData = keyRawData;
        this.gateType = gateType;
        this.gateMacAddress = gateMacAddress;
        this.gateInitialized = gateInitialized;
        this.plantAddress = plantAddress;
        this.open = open;
        this.maintenance = maintenance;
        this.maintGateSignatureRawData = maintGateSignatureRawData;
        this.maintGateInitRawData = maintGateInitRawData;
        this.maintGateInitIdx = maintGateInitIdx;
        this.maintGateSettingsRawData = maintGateSettingsRawData;
        this.maintGateSettingsIdx = maintGateSettingsIdx;
        this.maintGateResetRawData = maintGateResetRawData;
        this.maintBlackListRawData = maintBlackListRawData;
        this.maintTimeProfilesIdx = maintTimeProfilesIdx;
        this.maintTimeProfilesRawData = maintTimeProfilesRawData;
        this.maintGateInitBLERawData = maintGateInitBLERawData;
    }

    public String getGateUidUnused() {
        return gateUidUnused;
    }

    public String getGateUid() {
        return gateUid;
    }

    public int getGateId() {
        return gateId;
    }

    public String getGateName() {
        return gateName;
    }

    public String getGateDescription() {
        return gateDescription;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public boolean isAlwaysOpen() {
        return alwaysOpen;
    }

    public boolean isOpenOnPrivacy() {
        return openOnPrivacy;
    }

    public boolean isTakeOwnership() {
        return takeOwnership;
    }

    public boolean isResetOwnership() {
        return resetOwnership;
    }

    public String getKeyRawData() {
        return keyRawData;
    }

    public String getGateType() {
        return gateType;
    }

    public String getGateMacAddress() {
        return gateMacAddress;
    }

    public boolean isGateInitialized() {
        return gateInitialized;
    }

    public String getPlantAddress() {
        return plantAddress;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isMaintenance() {
        return maintenance;
    }

    public String getMaintGateSignatureRawData() {
        return maintGateSignatureRawData;
    }

    public String getMaintGateInitRawData() {
        return maintGateInitRawData;
    }

    public int getMaintGateInitIdx() {
        return maintGateInitIdx;
    }

    public String getMaintGateSettingsRawData() {
        return maintGateSettingsRawData;
    }

    public int getMaintGateSettingsIdx() {
        return maintGateSettingsIdx;
    }

    public String getMaintGateResetRawData() {
        return maintGateResetRawData;
    }

    public String getMaintBlackListRawData() {
        return maintBlackListRawData;
    }

    public int getMaintTimeProfilesIdx() {
        return maintTimeProfilesIdx;
    }

    public String getMaintTimeProfilesRawData() {
        return maintTimeProfilesRawData;
    }

    public String getMaintGateInitBLERawData() {
        return maintGateInitBLERawData;
    }

    /**
     * Fills the one field the constructor leaves out; passing null returns it to its initial
     * state.
     */
    public void setGateUidUnused(String gateUidUnused) {
        this.gateUidUnused = gateUidUnused;
    }
}
