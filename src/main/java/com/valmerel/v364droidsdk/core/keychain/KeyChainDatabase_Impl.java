/*
 * Defines the concrete keychain database: it builds the SQLite open helper whose callback creates,
 * drops and checks three tables (plant, mobile_key and log_lock). It also tracks those tables for
 * invalidation, wipes them on request and hands out one shared DAO. RoomOpenHelper drives the flow
 * through the delegate below. It runs createAllTables on a fresh file, validateMigration after a
 * migration, and onOpen on every open, where foreign keys are switched on and the invalidation
 * tracker is wired to the connection. mobile_key rows hang off plant rows by plantAddress with
 * cascading delete, while log_lock only indexes plantAddress and has no constraint.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the table SQL, the schema checks and the DAO wiring for KeyChainDatabase.
 */
public class KeyChainDatabase_Impl extends KeyChainDatabase {
  /**
   * Holds the DAO after the first request; volatile so the unlocked fast-path read in keyChainDao
   * sees an instance fully published by another thread.
   */
  private volatile IKeyChainDao _iKeyChainDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 9. RoomOpenHelper compares it with the file's stored
    // version to choose create, migrate or plain open. It also checks the stored identity hash
    // against the first hash argument, so a schema mismatch fails instead of reading wrong
    // columns.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // plant is keyed by address. Columns without NOT NULL, such as plantName or the
        // maint*RawData texts, are the nullable fields, and every INTEGER column here must carry a
        // value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plant` (`address` TEXT NOT NULL, `plantName` TEXT, `rndCredential` TEXT, `resCode` INTEGER NOT NULL, `resultDetails` TEXT, `credentialId` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `ValidityStart` INTEGER NOT NULL, `ValidityEnd` INTEGER NOT NULL, `ValidationEnd` INTEGER NOT NULL, `maintPlantSignatureRawData` TEXT, `maintClockRawData` TEXT, `maintDSTRawData` TEXT, `maintDSTIdx` INTEGER NOT NULL, `maintHolidaysRawData` TEXT, `maintHolidaysIdx` INTEGER NOT NULL, `maintCardConfigRawData` TEXT, `maintCardConfigIdx` INTEGER NOT NULL, PRIMARY KEY(`address`))");
        // mobile_key points at plant.address through plantAddress, and ON DELETE CASCADE removes a
        // plant's keys with it, but only while foreign_keys is ON, which onOpen sets. plantAddress
        // may be null, and such rows are bound to no plant.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mobile_key` (`gateUidKey` TEXT NOT NULL, `gateUid` TEXT, `gateId` INTEGER NOT NULL, `gateName` TEXT, `gateDescription` TEXT, `emergency` INTEGER NOT NULL, `alwaysOpen` INTEGER NOT NULL, `openOnPrivacy` INTEGER NOT NULL, `takeOwnership` INTEGER NOT NULL, `resetOwnership` INTEGER NOT NULL, `keyRawData` TEXT, `gateType` TEXT, `plantAddress` TEXT, `open` INTEGER NOT NULL, `maintenance` INTEGER NOT NULL, `maintGateSignatureRawData` TEXT, `maintGateInitRawData` TEXT, `maintGateInitIdx` INTEGER NOT NULL, `maintGateSettingsRawData` TEXT, `maintGateSettingsIdx` INTEGER NOT NULL, `maintGateResetRawData` TEXT, `maintBlackListRawData` TEXT, `gateMacAddress` TEXT, `gateInitialized` INTEGER NOT NULL, `maintTimeProfilesIdx` INTEGER NOT NULL, `maintTimeProfilesRawData` TEXT, `maintGateInitBLERawData` TEXT, PRIMARY KEY(`gateUidKey`), FOREIGN KEY(`plantAddress`) REFERENCES `plant`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column spares cascade deletes and per-plant lookups a full table
        // scan; validateMigration expects this exact index name.
        _db.execSQL("CREATE  INDEX `index_mobile_key_plantAddress` ON `mobile_key` (`plantAddress`)");
        // log_lock has an autoincrement id and no foreign key, so its rows stay when the plant
        // they name is deleted; eventDate may be null but eventDateSeconds may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_lock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plantAddress` TEXT, `eventDate` INTEGER, `eventDateSeconds` INTEGER NOT NULL, `gateId` INTEGER NOT NULL, `operation` INTEGER NOT NULL, `result` INTEGER NOT NULL, `credentialId` INTEGER NOT NULL, `copyNumber` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_log_lock_plantAddress` ON `log_lock` (`plantAddress`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same hash string as the one passed to RoomOpenHelper below; changing one without the
        // other makes the next open reject the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"16755bb93b6437dbd8b27908be94c6d1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the schema is rebuilt from scratch; SQLite drops each table's indexes with it,
        // and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `plant`");
        _db.execSQL("DROP TABLE IF EXISTS `mobile_key`");
        _db.execSQL("DROP TABLE IF EXISTS `log_lock`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to callbacks registered on the database builder, in list order; the
        // null check covers the case where there is no list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection for the base class. SQLite starts every connection with foreign
        // keys off, so they are enabled here before the tracker and the user callbacks run; the
        // cascade on mobile_key depends on this.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected table is described from the entity definition and compared with what
        // TableInfo.read finds in the file, and the first mismatch throws with both shapes
        // printed. Each column gives name, SQL type, not-null flag and primary-key position, where
        // 1 marks the key column and 0 an ordinary one.
        final HashMap<String, TableInfo.Column> _columnsPlant = new HashMap<String, TableInfo.Column>(18);
        _columnsPlant.put("address", new TableInfo.Column("address", "TEXT", true, 1));
        _columnsPlant.put("plantName", new TableInfo.Column("plantName", "TEXT", false, 0));
        _columnsPlant.put("rndCredential", new TableInfo.Column("rndCredential", "TEXT", false, 0));
        _columnsPlant.put("resCode", new TableInfo.Column("resCode", "INTEGER", true, 0));
        _columnsPlant.put("resultDetails", new TableInfo.Column("resultDetails", "TEXT", false, 0));
        _columnsPlant.put("credentialId", new TableInfo.Column("credentialId", "INTEGER", true, 0));
        _columnsPlant.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0));
        _columnsPlant.put("ValidityStart", new TableInfo.Column("ValidityStart", "INTEGER", true, 0));
        _columnsPlant.put("ValidityEnd", new TableInfo.Column("ValidityEnd", "INTEGER", true, 0));
        _columnsPlant.put("ValidationEnd", new TableInfo.Column("ValidationEnd", "INTEGER", true, 0));
        _columnsPlant.put("maintPlantSignatureRawData", new TableInfo.Column("maintPlantSignatureRawData", "TEXT", false, 0));
        _columnsPlant.put("maintClockRawData", new TableInfo.Column("maintClockRawData", "TEXT", false, 0));
        _columnsPlant.put("maintDSTRawData", new TableInfo.Column("maintDSTRawData", "TEXT", false, 0));
        _columnsPlant.put("maintDSTIdx", new TableInfo.Column("maintDSTIdx", "INTEGER", true, 0));
        _columnsPlant.put("maintHolidaysRawData", new TableInfo.Column("maintHolidaysRawData", "TEXT", false, 0));
        _columnsPlant.put("maintHolidaysIdx", new TableInfo.Column("maintHolidaysIdx", "INTEGER", true, 0));
        _columnsPlant.put("maintCardConfigRawData", new TableInfo.Column("maintCardConfigRawData", "TEXT", false, 0));
        _columnsPlant.put("maintCardConfigIdx", new TableInfo.Column("maintCardConfigIdx", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlant = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlant = new TableInfo("plant", _columnsPlant, _foreignKeysPlant, _indicesPlant);
        final TableInfo _existingPlant = TableInfo.read(_db, "plant");
        if (! _infoPlant.equals(_existingPlant)) {
          throw new IllegalStateException("Migration didn't properly handle plant(com.valmerel.v364droidsdk.core.keychain.model.DroidPlant).\n"
                  + " Expected:\n" + _infoPlant + "\n"
                  + " Found:\n" + _existingPlant);
        }
        // The capacity of 27 matches the column count of the mobile_key CREATE statement, so the
        // map should not need to resize.
        final HashMap<String, TableInfo.Column> _columnsMobileKey = new HashMap<String, TableInfo.Column>(27);
        _columnsMobileKey.put("gateUidKey", new TableInfo.Column("gateUidKey", "TEXT", true, 1));
        _columnsMobileKey.put("gateUid", new TableInfo.Column("gateUid", "TEXT", false, 0));
        _columnsMobileKey.put("gateId", new TableInfo.Column("gateId", "INTEGER", true, 0));
        _columnsMobileKey.put("gateName", new TableInfo.Column("gateName", "TEXT", false, 0));
        _columnsMobileKey.put("gateDescription", new TableInfo.Column("gateDescription", "TEXT", false, 0));
        _columnsMobileKey.put("emergency", new TableInfo.Column("emergency", "INTEGER", true, 0));
        _columnsMobileKey.put("alwaysOpen", new TableInfo.Column("alwaysOpen", "INTEGER", true, 0));
        _columnsMobileKey.put("openOnPrivacy", new TableInfo.Column("openOnPrivacy", "INTEGER", true, 0));
        _columnsMobileKey.put("takeOwnership", new TableInfo.Column("takeOwnership", "INTEGER", true, 0));
        _columnsMobileKey.put("resetOwnership", new TableInfo.Column("resetOwnership", "INTEGER", true, 0));
        _columnsMobileKey.put("keyRawData", new TableInfo.Column("keyRawData", "TEXT", false, 0));
        _columnsMobileKey.put("gateType", new TableInfo.Column("gateType", "TEXT", false, 0));
        _columnsMobileKey.put("plantAddress", new TableInfo.Column("plantAddress", "TEXT", false, 0));
        _columnsMobileKey.put("open", new TableInfo.Column("open", "INTEGER", true, 0));
        _columnsMobileKey.put("maintenance", new TableInfo.Column("maintenance", "INTEGER", true, 0));
        _columnsMobileKey.put("maintGateSignatureRawData", new TableInfo.Column("maintGateSignatureRawData", "TEXT", false, 0));
        _columnsMobileKey.put("maintGateInitRawData", new TableInfo.Column("maintGateInitRawData", "TEXT", false, 0));
        _columnsMobileKey.put("maintGateInitIdx", new TableInfo.Column("maintGateInitIdx", "INTEGER", true, 0));
        _columnsMobileKey.put("maintGateSettingsRawData", new TableInfo.Column("maintGateSettingsRawData", "TEXT", false, 0));
        _columnsMobileKey.put("maintGateSettingsIdx", new TableInfo.Column("maintGateSettingsIdx", "INTEGER", true, 0));
        _columnsMobileKey.put("maintGateResetRawData", new TableInfo.Column("maintGateResetRawData", "TEXT", false, 0));
        _columnsMobileKey.put("maintBlackListRawData", new TableInfo.Column("maintBlackListRawData", "TEXT", false, 0));
        _columnsMobileKey.put("gateMacAddress", new TableInfo.Column("gateMacAddress", "TEXT", false, 0));
        _columnsMobileKey.put("gateInitialized", new TableInfo.Column("gateInitialized", "INTEGER", true, 0));
        _columnsMobileKey.put("maintTimeProfilesIdx", new TableInfo.Column("maintTimeProfilesIdx", "INTEGER", true, 0));
        _columnsMobileKey.put("maintTimeProfilesRawData", new TableInfo.Column("maintTimeProfilesRawData", "TEXT", false, 0));
        _columnsMobileKey.put("maintGateInitBLERawData", new TableInfo.Column("maintGateInitBLERawData", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMobileKey = new HashSet<TableInfo.ForeignKey>(1);
        // The constructor takes ON DELETE before ON UPDATE, matching CASCADE and NO ACTION in the
        // CREATE statement. The two lists pair plantAddress with plant.address by position.
        _foreignKeysMobileKey.add(new TableInfo.ForeignKey("plant", "CASCADE", "NO ACTION",Arrays.asList("plantAddress"),Arrays.asList("address")));
        final HashSet<TableInfo.Index> _indicesMobileKey = new HashSet<TableInfo.Index>(1);
        _indicesMobileKey.add(new TableInfo.Index("index_mobile_key_plantAddress", false, Arrays.asList("plantAddress")));
        final TableInfo _infoMobileKey = new TableInfo("mobile_key", _columnsMobileKey, _foreignKeysMobileKey, _indicesMobileKey);
        final TableInfo _existingMobileKey = TableInfo.read(_db, "mobile_key");
        if (! _infoMobileKey.equals(_existingMobileKey)) {
          throw new IllegalStateException("Migration didn't properly handle mobile_key(com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential).\n"
                  + " Expected:\n" + _infoMobileKey + "\n"
                  + " Found:\n" + _existingMobileKey);
        }
        final HashMap<String, TableInfo.Column> _columnsLogLock = new HashMap<String, TableInfo.Column>(9);
        // INTEGER at key position 1 with notNull true matches the AUTOINCREMENT NOT NULL id in the
        // CREATE statement.
        _columnsLogLock.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLogLock.put("plantAddress", new TableInfo.Column("plantAddress", "TEXT", false, 0));
        _columnsLogLock.put("eventDate", new TableInfo.Column("eventDate", "INTEGER", false, 0));
        _columnsLogLock.put("eventDateSeconds", new TableInfo.Column("eventDateSeconds", "INTEGER", true, 0));
        _columnsLogLock.put("gateId", new TableInfo.Column("gateId", "INTEGER", true, 0));
        _columnsLogLock.put("operation", new TableInfo.Column("operation", "INTEGER", true, 0));
        _columnsLogLock.put("result", new TableInfo.Column("result", "INTEGER", true, 0));
        _columnsLogLock.put("credentialId", new TableInfo.Column("credentialId", "INTEGER", true, 0));
        _columnsLogLock.put("copyNumber", new TableInfo.Column("copyNumber", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogLock = new HashSet<TableInfo.ForeignKey>(0);
        // Only the plantAddress index is expected for log_lock, with the same name and non-unique
        // flag as the CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesLogLock = new HashSet<TableInfo.Index>(1);
        _indicesLogLock.add(new TableInfo.Index("index_log_lock_plantAddress", false, Arrays.asList("plantAddress")));
        final TableInfo _infoLogLock = new TableInfo("log_lock", _columnsLogLock, _foreignKeysLogLock, _indicesLogLock);
        final TableInfo _existingLogLock = TableInfo.read(_db, "log_lock");
        if (! _infoLogLock.equals(_existingLogLock)) {
          throw new IllegalStateException("Migration didn't properly handle log_lock(com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock).\n"
                  + " Expected:\n" + _infoLogLock + "\n"
                  + " Found:\n" + _existingLogLock);
        }
      }
    }, "16755bb93b6437dbd8b27908be94c6d1", "9b8f3c33974ab1af1a237cd03da27633");
    // Context and file name come from the builder configuration; the configured factory then
    // builds the helper that calls back into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the three tables whose writes mark observing queries stale; a table left out here
    // would never notify its observers.
    return new InvalidationTracker(this, "plant","mobile_key","log_lock");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, the checkpoint and VACUUM all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring moves foreign key checks to commit, so the order of the three deletes cannot
        // fail midway; by commit all three tables are empty and no violation is left.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `plant`");
      _db.execSQL("DELETE FROM `mobile_key`");
      _db.execSQL("DELETE FROM `log_lock`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and rolls back
      // otherwise; the cleanup below runs in both cases.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies the log back into the main file so VACUUM can shrink it; the
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  IKeyChainDao keyChainDao() {
    // Double-checked locking: the first read avoids the lock once the DAO exists, and the second
    // check inside the lock keeps two racing threads from each creating one, giving one DAO per
    // database object.
    if (_iKeyChainDao != null) {
      return _iKeyChainDao;
    } else {
      synchronized(this) {
        if(_iKeyChainDao == null) {
          _iKeyChainDao = new IKeyChainDao_Impl(this);
        }
        return _iKeyChainDao;
      }
    }
  }
}
