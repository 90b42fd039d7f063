/*
 * Stores keychain data in three SQLite tables (mobile_key, plant and log_lock) through a Room
 * database, and turns their rows into DroidMobileCredential, DroidPlant and DroidLogLock objects.
 * The constructor builds three INSERT OR REPLACE adapters and six reusable DELETE statements, all
 * bound to the same RoomDatabase held in __db. Every write opens a transaction on __db, marks it
 * successful only after the statement has run, and ends it in a finally block, so a thrown
 * exception rolls the change back. Reads acquire a pooled RoomSQLiteQuery, look up cursor columns
 * by name, and copy each row into a model object, then close the cursor and release the query.
 * Booleans are stored as 0/1 integers, and the log event date passes through DateConverter as a
 * nullable long.
 */
package com.valmerel.v364droidsdk.core.keychain;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmerel.v364droidsdk.core.keychain.codec.DateConverter;
import com.valmerel.v364droidsdk.core.keychain.model.DroidLogLock;
import com.valmerel.v364droidsdk.core.keychain.model.DroidMobileCredential;
import com.valmerel.v364droidsdk.core.keychain.model.DroidPlant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements every abstract query of IKeyChainDao against one RoomDatabase. Each insert and delete
 * runs in its own transaction on that database, while the SELECT methods query it directly with no
 * transaction of their own. resetKeychain is the only method that calls back into the superclass,
 * and it wraps that call in a single transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class IKeyChainDao_Impl extends IKeyChainDao {
  // Database that owns the connection and transactions for every adapter, statement and query
  // below; all of them are created with this same instance.
  private final RoomDatabase __db;

  // Writes one DroidMobileCredential per call into mobile_key. Its 27 bind indexes must stay in
  // step with the column list in its INSERT text.
  private final EntityInsertionAdapter __insertionAdapterOfDroidMobileCredential;

  // Writes DroidPlant rows into plant, binding 18 columns in the order its INSERT text lists them.
  private final EntityInsertionAdapter __insertionAdapterOfDroidPlant;

  // Writes DroidLogLock rows into log_lock. Its INSERT turns an id of 0 into NULL before storing
  // it.
  private final EntityInsertionAdapter __insertionAdapterOfDroidLogLock;

  // Reusable DELETE keyed on gateUidKey. acquire and release must be paired around each use so the
  // compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMobileKey;

  // Reusable DELETE that removes every mobile_key row matching one plantAddress.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMobileKeys;

  // Reusable DELETE of the single plant row or rows whose address matches the bound value.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlant;

  // Reusable DELETE of the log_lock rows for one plantAddress.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLogs;

  // Reusable DELETE with no parameters that empties log_lock.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLogs;

  // Reusable DELETE with no parameters that empties plant.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlants;

  // Builds every adapter and statement up front, passing each one __db so that they share the
  // database's connection and transaction state. No SQL runs here. Each statement is compiled on
  // its first acquire.
  public IKeyChainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The mobile_key adapter. Its createQuery text and its bind method together fix the mapping
    // from the model's getters to column positions 1 through 27.
    this.__insertionAdapterOfDroidMobileCredential = new EntityInsertionAdapter<DroidMobileCredential>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row conflicts with an existing row on a primary
        // key or unique constraint, SQLite deletes the old row and inserts this one, rather than
        // failing. The 27 placeholders follow the listed column order, and bind uses those
        // positions.
        return "INSERT OR REPLACE INTO `mobile_key`(`gateUidKey`,`gateUid`,`gateId`,`gateName`,`gateDescription`,`emergency`,`alwaysOpen`,`openOnPrivacy`,`takeOwnership`,`resetOwnership`,`keyRawData`,`gateType`,`plantAddress`,`open`,`maintenance`,`maintGateSignatureRawData`,`maintGateInitRawData`,`maintGateInitIdx`,`maintGateSettingsRawData`,`maintGateSettingsIdx`,`maintGateResetRawData`,`maintBlackListRawData`,`gateMacAddress`,`gateInitialized`,`maintTimeProfilesIdx`,`maintTimeProfilesRawData`,`maintGateInitBLERawData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 27 placeholders from one credential. Each nullable String becomes either
      // bindNull or bindString. Each primitive int is bound as a long with no null check. Each
      // boolean is stored as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, DroidMobileCredential value) {
        // Position 1 is the column gateUidKey, and it is filled from getGateUid, not from a getter
        // with a matching name.
        if (value.getGateUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGateUid());
        }
        // Position 2 is the column gateUid, filled from getGateUidUnused. The read methods reverse
        // this pairing, through the constructor and setGateUidUnused.
        if (value.getGateUidUnused() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGateUidUnused());
        }
        // gateId is a primitive int, so it always has a value; 0 is stored as 0, not as NULL.
        stmt.bindLong(3, value.getGateId());
        if (value.getGateName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGateName());
        }
        if (value.getGateDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGateDescription());
        }
        final int _tmp;
        // Booleans are stored as integers, with true as 1 and false as 0. The read methods treat
        // any nonzero value as true, so this encoding round-trips.
        _tmp = value.isEmergency() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlwaysOpen() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isOpenOnPrivacy() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isTakeOwnership() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isResetOwnership() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        // The key payload is kept as a String column. A null payload is stored as SQL NULL, not as
        // an empty string.
        if (value.getKeyRawData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKeyRawData());
        }
        if (value.getGateType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGateType());
        }
        if (value.getPlantAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPlantAddress());
        }
        final int _tmp_5;
        _tmp_5 = value.isOpen() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isMaintenance() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        if (value.getMaintGateSignatureRawData() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMaintGateSignatureRawData());
        }
        if (value.getMaintGateInitRawData() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMaintGateInitRawData());
        }
        // Each index field is a primitive int and is bound directly. Only the raw-data Strings
        // next to them can be NULL.
        stmt.bindLong(18, value.getMaintGateInitIdx());
        if (value.getMaintGateSettingsRawData() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMaintGateSettingsRawData());
        }
        stmt.bindLong(20, value.getMaintGateSettingsIdx());
        if (value.getMaintGateResetRawData() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getMaintGateResetRawData());
        }
        if (value.getMaintBlackListRawData() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMaintBlackListRawData());
        }
        if (value.getGateMacAddress() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGateMacAddress());
        }
        final int _tmp_7;
        // gateInitialized sits at position 24 here, but the read methods pass it to the
        // constructor right after gateType. The column order and the constructor's argument order
        // differ, and each must stay as it is.
        _tmp_7 = value.isGateInitialized() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        // maintTimeProfilesIdx is bound at position 25, before its raw-data column at 26. The
        // order follows the column list, not the field pairing.
        stmt.bindLong(25, value.getMaintTimeProfilesIdx());
        if (value.getMaintTimeProfilesRawData() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getMaintTimeProfilesRawData());
        }
        if (value.getMaintGateInitBLERawData() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMaintGateInitBLERawData());
        }
      }
    };
    // The plant adapter. Its 18 columns mix nullable Strings with primitive int and long fields,
    // and the long fields are bound without null checks.
    this.__insertionAdapterOfDroidPlant = new EntityInsertionAdapter<DroidPlant>(__db) {
      @Override
      public String createQuery() {
        // The Validity and Validation column names begin with a capital letter. The read methods
        // look them up with the same case, so any rename must change both places.
        return "INSERT OR REPLACE INTO `plant`(`address`,`plantName`,`rndCredential`,`resCode`,`resultDetails`,`credentialId`,`lastUpdate`,`ValidityStart`,`ValidityEnd`,`ValidationEnd`,`maintPlantSignatureRawData`,`maintClockRawData`,`maintDSTRawData`,`maintDSTIdx`,`maintHolidaysRawData`,`maintHolidaysIdx`,`maintCardConfigRawData`,`maintCardConfigIdx`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one DroidPlant. Only the String getters can produce NULL. resCode, credentialId, the
      // three validity values and the three Idx values always bind a number.
      @Override
      public void bind(SupportSQLiteStatement stmt, DroidPlant value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getPlantName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlantName());
        }
        if (value.getRndCredential() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRndCredential());
        }
        // resCode is a primitive int and is widened to a long for binding. A stored resCode of 0
        // cannot be told apart from one that was never set.
        stmt.bindLong(4, value.getResCode());
        if (value.getResultDetails() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResultDetails());
        }
        stmt.bindLong(6, value.getCredentialId());
        // lastUpdate and the three validity values are longs, bound unchanged. They are read back
        // with getLong, so values beyond the int range survive.
        stmt.bindLong(7, value.getLastUpdate());
        stmt.bindLong(8, value.getValidityStart());
        stmt.bindLong(9, value.getValidityEnd());
        stmt.bindLong(10, value.getValidationEnd());
        if (value.getMaintPlantSignatureRawData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaintPlantSignatureRawData());
        }
        if (value.getMaintClockRawData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMaintClockRawData());
        }
        if (value.getMaintDSTRawData() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMaintDSTRawData());
        }
        stmt.bindLong(14, value.getMaintDSTIdx());
        if (value.getMaintHolidaysRawData() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMaintHolidaysRawData());
        }
        stmt.bindLong(16, value.getMaintHolidaysIdx());
        if (value.getMaintCardConfigRawData() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMaintCardConfigRawData());
        }
        // The last placeholder (18) must match the eighteenth column, maintCardConfigIdx. Adding a
        // column means extending the column list, the placeholders and this bind method together.
        stmt.bindLong(18, value.getMaintCardConfigIdx());
      }
    };
    // The log_lock adapter. insertLogHistory uses it to write whole batches.
    this.__insertionAdapterOfDroidLogLock = new EntityInsertionAdapter<DroidLogLock>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL and leaves any other value as it is. If id
        // is the table's integer row key, a DroidLogLock with id 0 gets the next free row id from
        // SQLite, while one with id 7 replaces row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `log_lock`(`id`,`plantAddress`,`eventDate`,`eventDateSeconds`,`gateId`,`operation`,`result`,`credentialId`,`copyNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Binds the nine log values. Only plantAddress and the converted eventDate can be NULL; the
      // seven int fields always bind a number.
      @Override
      public void bind(SupportSQLiteStatement stmt, DroidLogLock value) {
        // The id is bound even when it is 0, because the SQL text rather than this code decides
        // whether 0 becomes NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPlantAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlantAddress());
        }
        final Long _tmp;
        // The Date is turned into a nullable Long by DateConverter. When that gives null, position
        // 3 is set to NULL instead of unboxing null.
        _tmp = DateConverter.dateToTimestamp(value.getEventDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // eventDateSeconds is a separate int column stored beside eventDate. Nothing here derives
        // one from the other.
        stmt.bindLong(4, value.getEventDateSeconds());
        stmt.bindLong(5, value.getGateId());
        stmt.bindLong(6, value.getOperation());
        stmt.bindLong(7, value.getResult());
        stmt.bindLong(8, value.getCredentialId());
        stmt.bindLong(9, value.getCopyNumber());
      }
    };
    // Statement behind deleteMobileKey. The query text is compiled once and then reused across
    // calls.
    this.__preparedStmtOfDeleteMobileKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on gateUidKey, the column that bind fills from getGateUid and that getMobileKey
        // also filters on.
        final String _query = "DELETE FROM mobile_key WHERE gateUidKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMobileKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Despite the name deleteAllMobileKeys, this statement removes only the keys whose
        // plantAddress equals the bound value, not the whole table.
        final String _query = "DELETE FROM mobile_key WHERE plantAddress = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlant = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by plant address. It does not touch mobile_key or log_lock rows that share that
        // address; those have their own delete methods.
        final String _query = "DELETE FROM plant WHERE address = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the logs for the bound plantAddress. deleteAllLogs is the one that clears
        // the whole table.
        final String _query = "DELETE FROM log_lock WHERE plantAddress = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholder, so deleteAllLogs binds nothing before running it.
        final String _query = "DELETE FROM log_lock";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPlants = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no placeholder and clears every plant row when run.
        final String _query = "DELETE FROM plant";
        return _query;
      }
    };
  }

  // Inserts or replaces one credential and returns the row id that the insert reports. If the
  // insert throws, setTransactionSuccessful is skipped and endTransaction in the finally block
  // rolls the write back.
  @Override
  long insertMobileCredential(DroidMobileCredential t) {
    __db.beginTransaction();
    try {
      // insertAndReturnId runs the adapter's INSERT OR REPLACE on this connection while the
      // transaction is open. It must run before setTransactionSuccessful, so that a failure leaves
      // the transaction unmarked.
      long _result = __insertionAdapterOfDroidMobileCredential.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction always runs. It commits only if setTransactionSuccessful was reached, and
      // otherwise the insert is discarded.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertMobileCredential, writing one plant row through the INSERT
  // OR REPLACE adapter for plant.
  @Override
  long insertPlant(DroidPlant t) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDroidPlant.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a whole list of logs in one transaction, so the batch either commits as a whole or, if
  // any row throws, not at all. The returned array holds one row id per element, in list order; an
  // empty list writes nothing and returns an empty array.
  @Override
  long[] insertLogHistory(List<DroidLogLock> t) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfDroidLogLock.insertAndReturnIdsArray(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's resetKeychain inside one transaction on __db. If it calls this class's
  // insert or delete methods, their own begin and end calls nest inside this transaction, so every
  // change commits together or none do.
  @Override
  boolean resetKeychain() {
    __db.beginTransaction();
    try {
      // super.resetKeychain() must run before setTransactionSuccessful. If it throws, the
      // transaction ends unmarked and everything it changed is undone.
      boolean _result = super.resetKeychain();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the mobile_key rows whose gateUidKey equals gateKey and returns how many were removed.
  // Returning 0 means no row matched.
  @Override
  int deleteMobileKey(String gateKey) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMobileKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null gateKey is bound as SQL NULL. Because NULL = NULL is not true in SQL, no row
      // matches and the method returns 0.
      if (gateKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gateKey);
      }
      // executeUpdateDelete returns the number of rows changed by this DELETE. That count is the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release must follow every acquire. Skipping it would leave the statement checked out, and
      // later calls would then have to compile a fresh copy.
      __preparedStmtOfDeleteMobileKey.release(_stmt);
    }
  }

  // Removes every key for one plant address and returns the count. A null address binds NULL,
  // which matches nothing, so the count is 0.
  @Override
  int deleteAllMobileKeys(String plantAddress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMobileKeys.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (plantAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, plantAddress);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMobileKeys.release(_stmt);
    }
  }

  // Deletes the plant row for plantAddress and returns the number removed. Keys and logs that
  // carry the same address stay in their tables.
  @Override
  int deletePlant(String plantAddress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlant.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (plantAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, plantAddress);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlant.release(_stmt);
    }
  }

  // Deletes the logs recorded under plantAddress and returns how many were removed. A null address
  // matches no rows.
  @Override
  int deleteLogs(String plantAddress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogs.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (plantAddress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, plantAddress);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLogs.release(_stmt);
    }
  }

  // Empties log_lock in one transaction and returns the number of rows deleted; on an empty table
  // this is 0.
  @Override
  int deleteAllLogs() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLogs.acquire();
    __db.beginTransaction();
    try {
      // Nothing is bound, because the DELETE has no placeholder.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLogs.release(_stmt);
    }
  }

  // Empties the plant table and returns the number of rows removed. mobile_key and log_lock are
  // left unchanged.
  @Override
  int deleteAllPlants() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlants.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPlants.release(_stmt);
    }
  }

  // Reads one credential by gateUidKey and returns null when no row matches. The query runs
  // outside any transaction. Only the first row of the cursor is turned into an object.
  @Override
  DroidMobileCredential getMobileKey(String gateKey) {
    final String _sql = "SELECT * FROM mobile_key WHERE gateUidKey = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. The finally
    // block must call release to return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gateKey binds NULL, so the WHERE clause matches no row and the method returns null.
    if (gateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gateKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name, so the order of SELECT * does not matter.
      // getColumnIndexOrThrow throws if any of these 27 names is missing from the table.
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUidKey");
      // The gateUid column feeds the value later passed to setGateUidUnused, which mirrors the
      // pairing used in bind.
      final int _cursorIndexOfGateUidUnused = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfMaintenance = _cursor.getColumnIndexOrThrow("maintenance");
      final int _cursorIndexOfMaintGateSignatureRawData = _cursor.getColumnIndexOrThrow("maintGateSignatureRawData");
      final int _cursorIndexOfMaintGateInitRawData = _cursor.getColumnIndexOrThrow("maintGateInitRawData");
      final int _cursorIndexOfMaintGateInitIdx = _cursor.getColumnIndexOrThrow("maintGateInitIdx");
      final int _cursorIndexOfMaintGateSettingsRawData = _cursor.getColumnIndexOrThrow("maintGateSettingsRawData");
      final int _cursorIndexOfMaintGateSettingsIdx = _cursor.getColumnIndexOrThrow("maintGateSettingsIdx");
      final int _cursorIndexOfMaintGateResetRawData = _cursor.getColumnIndexOrThrow("maintGateResetRawData");
      final int _cursorIndexOfMaintBlackListRawData = _cursor.getColumnIndexOrThrow("maintBlackListRawData");
      final int _cursorIndexOfGateMacAddress = _cursor.getColumnIndexOrThrow("gateMacAddress");
      final int _cursorIndexOfGateInitialized = _cursor.getColumnIndexOrThrow("gateInitialized");
      final int _cursorIndexOfMaintTimeProfilesIdx = _cursor.getColumnIndexOrThrow("maintTimeProfilesIdx");
      final int _cursorIndexOfMaintTimeProfilesRawData = _cursor.getColumnIndexOrThrow("maintTimeProfilesRawData");
      final int _cursorIndexOfMaintGateInitBLERawData = _cursor.getColumnIndexOrThrow("maintGateInitBLERawData");
      final DroidMobileCredential _result;
      // moveToFirst is false on an empty result, and that is the only way this method returns
      // null. If more than one row matched, only the first would be returned.
      if(_cursor.moveToFirst()) {
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false,
        // which matches the 1/0 written by bind.
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final boolean _tmpOpen;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp_5 != 0;
        final boolean _tmpMaintenance;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMaintenance);
        _tmpMaintenance = _tmp_6 != 0;
        final String _tmpMaintGateSignatureRawData;
        _tmpMaintGateSignatureRawData = _cursor.getString(_cursorIndexOfMaintGateSignatureRawData);
        final String _tmpMaintGateInitRawData;
        _tmpMaintGateInitRawData = _cursor.getString(_cursorIndexOfMaintGateInitRawData);
        final int _tmpMaintGateInitIdx;
        _tmpMaintGateInitIdx = _cursor.getInt(_cursorIndexOfMaintGateInitIdx);
        final String _tmpMaintGateSettingsRawData;
        _tmpMaintGateSettingsRawData = _cursor.getString(_cursorIndexOfMaintGateSettingsRawData);
        final int _tmpMaintGateSettingsIdx;
        _tmpMaintGateSettingsIdx = _cursor.getInt(_cursorIndexOfMaintGateSettingsIdx);
        final String _tmpMaintGateResetRawData;
        _tmpMaintGateResetRawData = _cursor.getString(_cursorIndexOfMaintGateResetRawData);
        final String _tmpMaintBlackListRawData;
        _tmpMaintBlackListRawData = _cursor.getString(_cursorIndexOfMaintBlackListRawData);
        final String _tmpGateMacAddress;
        _tmpGateMacAddress = _cursor.getString(_cursorIndexOfGateMacAddress);
        final boolean _tmpGateInitialized;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGateInitialized);
        _tmpGateInitialized = _tmp_7 != 0;
        final int _tmpMaintTimeProfilesIdx;
        _tmpMaintTimeProfilesIdx = _cursor.getInt(_cursorIndexOfMaintTimeProfilesIdx);
        final String _tmpMaintTimeProfilesRawData;
        _tmpMaintTimeProfilesRawData = _cursor.getString(_cursorIndexOfMaintTimeProfilesRawData);
        final String _tmpMaintGateInitBLERawData;
        _tmpMaintGateInitBLERawData = _cursor.getString(_cursorIndexOfMaintGateInitBLERawData);
        // The constructor's argument order is not the column order: gateMacAddress and
        // gateInitialized come right after gateType, before plantAddress. Swapping two String
        // arguments here would still compile but would mix up the fields.
        _result = new DroidMobileCredential(_tmpGateUid,_tmpGateId,_tmpGateName,_tmpGateDescription,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData,_tmpGateType,_tmpGateMacAddress,_tmpGateInitialized,_tmpPlantAddress,_tmpOpen,_tmpMaintenance,_tmpMaintGateSignatureRawData,_tmpMaintGateInitRawData,_tmpMaintGateInitIdx,_tmpMaintGateSettingsRawData,_tmpMaintGateSettingsIdx,_tmpMaintGateResetRawData,_tmpMaintBlackListRawData,_tmpMaintTimeProfilesIdx,_tmpMaintTimeProfilesRawData,_tmpMaintGateInitBLERawData);
        final String _tmpGateUidUnused;
        _tmpGateUidUnused = _cursor.getString(_cursorIndexOfGateUidUnused);
        // gateUid is not a constructor parameter, so it is applied through the setter after the
        // object is built.
        _result.setGateUidUnused(_tmpGateUidUnused);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both run even when mapping throws, so
      // neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every credential whose plantAddress equals the argument. An empty result, or a null
  // address, yields an empty list rather than null.
  @Override
  List<DroidMobileCredential> getMobileKeys(String plantAddress) {
    final String _sql = "SELECT * FROM mobile_key WHERE plantAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUidKey");
      final int _cursorIndexOfGateUidUnused = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfMaintenance = _cursor.getColumnIndexOrThrow("maintenance");
      final int _cursorIndexOfMaintGateSignatureRawData = _cursor.getColumnIndexOrThrow("maintGateSignatureRawData");
      final int _cursorIndexOfMaintGateInitRawData = _cursor.getColumnIndexOrThrow("maintGateInitRawData");
      final int _cursorIndexOfMaintGateInitIdx = _cursor.getColumnIndexOrThrow("maintGateInitIdx");
      final int _cursorIndexOfMaintGateSettingsRawData = _cursor.getColumnIndexOrThrow("maintGateSettingsRawData");
      final int _cursorIndexOfMaintGateSettingsIdx = _cursor.getColumnIndexOrThrow("maintGateSettingsIdx");
      final int _cursorIndexOfMaintGateResetRawData = _cursor.getColumnIndexOrThrow("maintGateResetRawData");
      final int _cursorIndexOfMaintBlackListRawData = _cursor.getColumnIndexOrThrow("maintBlackListRawData");
      final int _cursorIndexOfGateMacAddress = _cursor.getColumnIndexOrThrow("gateMacAddress");
      final int _cursorIndexOfGateInitialized = _cursor.getColumnIndexOrThrow("gateInitialized");
      final int _cursorIndexOfMaintTimeProfilesIdx = _cursor.getColumnIndexOrThrow("maintTimeProfilesIdx");
      final int _cursorIndexOfMaintTimeProfilesRawData = _cursor.getColumnIndexOrThrow("maintTimeProfilesRawData");
      final int _cursorIndexOfMaintGateInitBLERawData = _cursor.getColumnIndexOrThrow("maintGateInitBLERawData");
      // The list is presized from getCount, the number of matching rows, so it does not have to
      // grow while the rows are copied.
      final List<DroidMobileCredential> _result = new ArrayList<DroidMobileCredential>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false straight away on an empty result.
      while(_cursor.moveToNext()) {
        final DroidMobileCredential _item;
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final boolean _tmpOpen;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp_5 != 0;
        final boolean _tmpMaintenance;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMaintenance);
        _tmpMaintenance = _tmp_6 != 0;
        final String _tmpMaintGateSignatureRawData;
        _tmpMaintGateSignatureRawData = _cursor.getString(_cursorIndexOfMaintGateSignatureRawData);
        final String _tmpMaintGateInitRawData;
        _tmpMaintGateInitRawData = _cursor.getString(_cursorIndexOfMaintGateInitRawData);
        final int _tmpMaintGateInitIdx;
        _tmpMaintGateInitIdx = _cursor.getInt(_cursorIndexOfMaintGateInitIdx);
        final String _tmpMaintGateSettingsRawData;
        _tmpMaintGateSettingsRawData = _cursor.getString(_cursorIndexOfMaintGateSettingsRawData);
        final int _tmpMaintGateSettingsIdx;
        _tmpMaintGateSettingsIdx = _cursor.getInt(_cursorIndexOfMaintGateSettingsIdx);
        final String _tmpMaintGateResetRawData;
        _tmpMaintGateResetRawData = _cursor.getString(_cursorIndexOfMaintGateResetRawData);
        final String _tmpMaintBlackListRawData;
        _tmpMaintBlackListRawData = _cursor.getString(_cursorIndexOfMaintBlackListRawData);
        final String _tmpGateMacAddress;
        _tmpGateMacAddress = _cursor.getString(_cursorIndexOfGateMacAddress);
        final boolean _tmpGateInitialized;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGateInitialized);
        _tmpGateInitialized = _tmp_7 != 0;
        final int _tmpMaintTimeProfilesIdx;
        _tmpMaintTimeProfilesIdx = _cursor.getInt(_cursorIndexOfMaintTimeProfilesIdx);
        final String _tmpMaintTimeProfilesRawData;
        _tmpMaintTimeProfilesRawData = _cursor.getString(_cursorIndexOfMaintTimeProfilesRawData);
        final String _tmpMaintGateInitBLERawData;
        _tmpMaintGateInitBLERawData = _cursor.getString(_cursorIndexOfMaintGateInitBLERawData);
        // Uses the same constructor argument order as getMobileKey, in which gateMacAddress and
        // gateInitialized are passed before plantAddress.
        _item = new DroidMobileCredential(_tmpGateUid,_tmpGateId,_tmpGateName,_tmpGateDescription,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData,_tmpGateType,_tmpGateMacAddress,_tmpGateInitialized,_tmpPlantAddress,_tmpOpen,_tmpMaintenance,_tmpMaintGateSignatureRawData,_tmpMaintGateInitRawData,_tmpMaintGateInitIdx,_tmpMaintGateSettingsRawData,_tmpMaintGateSettingsIdx,_tmpMaintGateResetRawData,_tmpMaintBlackListRawData,_tmpMaintTimeProfilesIdx,_tmpMaintTimeProfilesRawData,_tmpMaintGateInitBLERawData);
        final String _tmpGateUidUnused;
        _tmpGateUidUnused = _cursor.getString(_cursorIndexOfGateUidUnused);
        // Each item gets its gateUid column value through the setter, after construction, in the
        // same way as getMobileKey.
        _item.setGateUidUnused(_tmpGateUidUnused);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every credential in mobile_key with no filter. The query is acquired with zero
  // arguments because the SQL has no placeholder.
  @Override
  List<DroidMobileCredential> getMobileKeys() {
    final String _sql = "SELECT * FROM mobile_key";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGateUid = _cursor.getColumnIndexOrThrow("gateUidKey");
      final int _cursorIndexOfGateUidUnused = _cursor.getColumnIndexOrThrow("gateUid");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfGateName = _cursor.getColumnIndexOrThrow("gateName");
      final int _cursorIndexOfGateDescription = _cursor.getColumnIndexOrThrow("gateDescription");
      final int _cursorIndexOfEmergency = _cursor.getColumnIndexOrThrow("emergency");
      final int _cursorIndexOfAlwaysOpen = _cursor.getColumnIndexOrThrow("alwaysOpen");
      final int _cursorIndexOfOpenOnPrivacy = _cursor.getColumnIndexOrThrow("openOnPrivacy");
      final int _cursorIndexOfTakeOwnership = _cursor.getColumnIndexOrThrow("takeOwnership");
      final int _cursorIndexOfResetOwnership = _cursor.getColumnIndexOrThrow("resetOwnership");
      final int _cursorIndexOfKeyRawData = _cursor.getColumnIndexOrThrow("keyRawData");
      final int _cursorIndexOfGateType = _cursor.getColumnIndexOrThrow("gateType");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfMaintenance = _cursor.getColumnIndexOrThrow("maintenance");
      final int _cursorIndexOfMaintGateSignatureRawData = _cursor.getColumnIndexOrThrow("maintGateSignatureRawData");
      final int _cursorIndexOfMaintGateInitRawData = _cursor.getColumnIndexOrThrow("maintGateInitRawData");
      final int _cursorIndexOfMaintGateInitIdx = _cursor.getColumnIndexOrThrow("maintGateInitIdx");
      final int _cursorIndexOfMaintGateSettingsRawData = _cursor.getColumnIndexOrThrow("maintGateSettingsRawData");
      final int _cursorIndexOfMaintGateSettingsIdx = _cursor.getColumnIndexOrThrow("maintGateSettingsIdx");
      final int _cursorIndexOfMaintGateResetRawData = _cursor.getColumnIndexOrThrow("maintGateResetRawData");
      final int _cursorIndexOfMaintBlackListRawData = _cursor.getColumnIndexOrThrow("maintBlackListRawData");
      final int _cursorIndexOfGateMacAddress = _cursor.getColumnIndexOrThrow("gateMacAddress");
      final int _cursorIndexOfGateInitialized = _cursor.getColumnIndexOrThrow("gateInitialized");
      final int _cursorIndexOfMaintTimeProfilesIdx = _cursor.getColumnIndexOrThrow("maintTimeProfilesIdx");
      final int _cursorIndexOfMaintTimeProfilesRawData = _cursor.getColumnIndexOrThrow("maintTimeProfilesRawData");
      final int _cursorIndexOfMaintGateInitBLERawData = _cursor.getColumnIndexOrThrow("maintGateInitBLERawData");
      // Presized from the row count. An empty table gives an empty list, never null.
      final List<DroidMobileCredential> _result = new ArrayList<DroidMobileCredential>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidMobileCredential _item;
        final String _tmpGateUid;
        _tmpGateUid = _cursor.getString(_cursorIndexOfGateUid);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final String _tmpGateName;
        _tmpGateName = _cursor.getString(_cursorIndexOfGateName);
        final String _tmpGateDescription;
        _tmpGateDescription = _cursor.getString(_cursorIndexOfGateDescription);
        final boolean _tmpEmergency;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmergency);
        _tmpEmergency = _tmp != 0;
        final boolean _tmpAlwaysOpen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlwaysOpen);
        _tmpAlwaysOpen = _tmp_1 != 0;
        final boolean _tmpOpenOnPrivacy;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOpenOnPrivacy);
        _tmpOpenOnPrivacy = _tmp_2 != 0;
        final boolean _tmpTakeOwnership;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTakeOwnership);
        _tmpTakeOwnership = _tmp_3 != 0;
        final boolean _tmpResetOwnership;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfResetOwnership);
        _tmpResetOwnership = _tmp_4 != 0;
        final String _tmpKeyRawData;
        _tmpKeyRawData = _cursor.getString(_cursorIndexOfKeyRawData);
        final String _tmpGateType;
        _tmpGateType = _cursor.getString(_cursorIndexOfGateType);
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final boolean _tmpOpen;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp_5 != 0;
        final boolean _tmpMaintenance;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMaintenance);
        _tmpMaintenance = _tmp_6 != 0;
        final String _tmpMaintGateSignatureRawData;
        _tmpMaintGateSignatureRawData = _cursor.getString(_cursorIndexOfMaintGateSignatureRawData);
        final String _tmpMaintGateInitRawData;
        _tmpMaintGateInitRawData = _cursor.getString(_cursorIndexOfMaintGateInitRawData);
        final int _tmpMaintGateInitIdx;
        _tmpMaintGateInitIdx = _cursor.getInt(_cursorIndexOfMaintGateInitIdx);
        final String _tmpMaintGateSettingsRawData;
        _tmpMaintGateSettingsRawData = _cursor.getString(_cursorIndexOfMaintGateSettingsRawData);
        final int _tmpMaintGateSettingsIdx;
        _tmpMaintGateSettingsIdx = _cursor.getInt(_cursorIndexOfMaintGateSettingsIdx);
        final String _tmpMaintGateResetRawData;
        _tmpMaintGateResetRawData = _cursor.getString(_cursorIndexOfMaintGateResetRawData);
        final String _tmpMaintBlackListRawData;
        _tmpMaintBlackListRawData = _cursor.getString(_cursorIndexOfMaintBlackListRawData);
        final String _tmpGateMacAddress;
        _tmpGateMacAddress = _cursor.getString(_cursorIndexOfGateMacAddress);
        final boolean _tmpGateInitialized;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGateInitialized);
        _tmpGateInitialized = _tmp_7 != 0;
        final int _tmpMaintTimeProfilesIdx;
        _tmpMaintTimeProfilesIdx = _cursor.getInt(_cursorIndexOfMaintTimeProfilesIdx);
        final String _tmpMaintTimeProfilesRawData;
        _tmpMaintTimeProfilesRawData = _cursor.getString(_cursorIndexOfMaintTimeProfilesRawData);
        final String _tmpMaintGateInitBLERawData;
        _tmpMaintGateInitBLERawData = _cursor.getString(_cursorIndexOfMaintGateInitBLERawData);
        // Uses the same out-of-column-order constructor call as the other credential reads. A
        // change to the constructor's parameters must be applied in all three places.
        _item = new DroidMobileCredential(_tmpGateUid,_tmpGateId,_tmpGateName,_tmpGateDescription,_tmpEmergency,_tmpAlwaysOpen,_tmpOpenOnPrivacy,_tmpTakeOwnership,_tmpResetOwnership,_tmpKeyRawData,_tmpGateType,_tmpGateMacAddress,_tmpGateInitialized,_tmpPlantAddress,_tmpOpen,_tmpMaintenance,_tmpMaintGateSignatureRawData,_tmpMaintGateInitRawData,_tmpMaintGateInitIdx,_tmpMaintGateSettingsRawData,_tmpMaintGateSettingsIdx,_tmpMaintGateResetRawData,_tmpMaintBlackListRawData,_tmpMaintTimeProfilesIdx,_tmpMaintTimeProfilesRawData,_tmpMaintGateInitBLERawData);
        final String _tmpGateUidUnused;
        _tmpGateUidUnused = _cursor.getString(_cursorIndexOfGateUidUnused);
        _item.setGateUidUnused(_tmpGateUidUnused);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every plant row as a DroidPlant, reading outside any transaction. An empty table
  // yields an empty list.
  @Override
  List<DroidPlant> getPlants() {
    final String _sql = "SELECT * FROM plant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPlantName = _cursor.getColumnIndexOrThrow("plantName");
      final int _cursorIndexOfRndCredential = _cursor.getColumnIndexOrThrow("rndCredential");
      final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("resCode");
      final int _cursorIndexOfResultDetails = _cursor.getColumnIndexOrThrow("resultDetails");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      // The timestamp and validity columns are read with getLong, matching the bindLong used on
      // write, so large values keep their full width.
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      // The capitalised lookup names must match the capitalised column names in the insert adapter
      // exactly, or getColumnIndexOrThrow throws.
      final int _cursorIndexOfValidityStart = _cursor.getColumnIndexOrThrow("ValidityStart");
      final int _cursorIndexOfValidityEnd = _cursor.getColumnIndexOrThrow("ValidityEnd");
      final int _cursorIndexOfValidationEnd = _cursor.getColumnIndexOrThrow("ValidationEnd");
      final int _cursorIndexOfMaintPlantSignatureRawData = _cursor.getColumnIndexOrThrow("maintPlantSignatureRawData");
      final int _cursorIndexOfMaintClockRawData = _cursor.getColumnIndexOrThrow("maintClockRawData");
      final int _cursorIndexOfMaintDSTRawData = _cursor.getColumnIndexOrThrow("maintDSTRawData");
      final int _cursorIndexOfMaintDSTIdx = _cursor.getColumnIndexOrThrow("maintDSTIdx");
      final int _cursorIndexOfMaintHolidaysRawData = _cursor.getColumnIndexOrThrow("maintHolidaysRawData");
      final int _cursorIndexOfMaintHolidaysIdx = _cursor.getColumnIndexOrThrow("maintHolidaysIdx");
      final int _cursorIndexOfMaintCardConfigRawData = _cursor.getColumnIndexOrThrow("maintCardConfigRawData");
      final int _cursorIndexOfMaintCardConfigIdx = _cursor.getColumnIndexOrThrow("maintCardConfigIdx");
      final List<DroidPlant> _result = new ArrayList<DroidPlant>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidPlant _item;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPlantName;
        _tmpPlantName = _cursor.getString(_cursorIndexOfPlantName);
        final String _tmpRndCredential;
        _tmpRndCredential = _cursor.getString(_cursorIndexOfRndCredential);
        final int _tmpResCode;
        _tmpResCode = _cursor.getInt(_cursorIndexOfResCode);
        final String _tmpResultDetails;
        _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final long _tmpValidityStart;
        _tmpValidityStart = _cursor.getLong(_cursorIndexOfValidityStart);
        final long _tmpValidityEnd;
        _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
        final long _tmpValidationEnd;
        _tmpValidationEnd = _cursor.getLong(_cursorIndexOfValidationEnd);
        final String _tmpMaintPlantSignatureRawData;
        _tmpMaintPlantSignatureRawData = _cursor.getString(_cursorIndexOfMaintPlantSignatureRawData);
        final String _tmpMaintClockRawData;
        _tmpMaintClockRawData = _cursor.getString(_cursorIndexOfMaintClockRawData);
        final String _tmpMaintDSTRawData;
        _tmpMaintDSTRawData = _cursor.getString(_cursorIndexOfMaintDSTRawData);
        final int _tmpMaintDSTIdx;
        _tmpMaintDSTIdx = _cursor.getInt(_cursorIndexOfMaintDSTIdx);
        final String _tmpMaintHolidaysRawData;
        _tmpMaintHolidaysRawData = _cursor.getString(_cursorIndexOfMaintHolidaysRawData);
        final int _tmpMaintHolidaysIdx;
        _tmpMaintHolidaysIdx = _cursor.getInt(_cursorIndexOfMaintHolidaysIdx);
        final String _tmpMaintCardConfigRawData;
        _tmpMaintCardConfigRawData = _cursor.getString(_cursorIndexOfMaintCardConfigRawData);
        final int _tmpMaintCardConfigIdx;
        _tmpMaintCardConfigIdx = _cursor.getInt(_cursorIndexOfMaintCardConfigIdx);
        // Unlike DroidMobileCredential, DroidPlant's constructor takes its values in the same
        // order as the table columns. No setter call follows it.
        _item = new DroidPlant(_tmpAddress,_tmpPlantName,_tmpRndCredential,_tmpResCode,_tmpResultDetails,_tmpCredentialId,_tmpLastUpdate,_tmpValidityStart,_tmpValidityEnd,_tmpValidationEnd,_tmpMaintPlantSignatureRawData,_tmpMaintClockRawData,_tmpMaintDSTRawData,_tmpMaintDSTIdx,_tmpMaintHolidaysRawData,_tmpMaintHolidaysIdx,_tmpMaintCardConfigRawData,_tmpMaintCardConfigIdx);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one plant by address. It returns null when none matches or when plantAddress is null,
  // and only the first row is used if several match.
  @Override
  DroidPlant getPlant(String plantAddress) {
    final String _sql = "SELECT * FROM plant WHERE address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfPlantName = _cursor.getColumnIndexOrThrow("plantName");
      final int _cursorIndexOfRndCredential = _cursor.getColumnIndexOrThrow("rndCredential");
      final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("resCode");
      final int _cursorIndexOfResultDetails = _cursor.getColumnIndexOrThrow("resultDetails");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("lastUpdate");
      final int _cursorIndexOfValidityStart = _cursor.getColumnIndexOrThrow("ValidityStart");
      final int _cursorIndexOfValidityEnd = _cursor.getColumnIndexOrThrow("ValidityEnd");
      final int _cursorIndexOfValidationEnd = _cursor.getColumnIndexOrThrow("ValidationEnd");
      final int _cursorIndexOfMaintPlantSignatureRawData = _cursor.getColumnIndexOrThrow("maintPlantSignatureRawData");
      final int _cursorIndexOfMaintClockRawData = _cursor.getColumnIndexOrThrow("maintClockRawData");
      final int _cursorIndexOfMaintDSTRawData = _cursor.getColumnIndexOrThrow("maintDSTRawData");
      final int _cursorIndexOfMaintDSTIdx = _cursor.getColumnIndexOrThrow("maintDSTIdx");
      final int _cursorIndexOfMaintHolidaysRawData = _cursor.getColumnIndexOrThrow("maintHolidaysRawData");
      final int _cursorIndexOfMaintHolidaysIdx = _cursor.getColumnIndexOrThrow("maintHolidaysIdx");
      final int _cursorIndexOfMaintCardConfigRawData = _cursor.getColumnIndexOrThrow("maintCardConfigRawData");
      final int _cursorIndexOfMaintCardConfigIdx = _cursor.getColumnIndexOrThrow("maintCardConfigIdx");
      final DroidPlant _result;
      // An empty cursor leads to a null result. Otherwise the first row is mapped with the same
      // column order as getPlants.
      if(_cursor.moveToFirst()) {
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPlantName;
        _tmpPlantName = _cursor.getString(_cursorIndexOfPlantName);
        final String _tmpRndCredential;
        _tmpRndCredential = _cursor.getString(_cursorIndexOfRndCredential);
        final int _tmpResCode;
        _tmpResCode = _cursor.getInt(_cursorIndexOfResCode);
        final String _tmpResultDetails;
        _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final long _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final long _tmpValidityStart;
        _tmpValidityStart = _cursor.getLong(_cursorIndexOfValidityStart);
        final long _tmpValidityEnd;
        _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
        final long _tmpValidationEnd;
        _tmpValidationEnd = _cursor.getLong(_cursorIndexOfValidationEnd);
        final String _tmpMaintPlantSignatureRawData;
        _tmpMaintPlantSignatureRawData = _cursor.getString(_cursorIndexOfMaintPlantSignatureRawData);
        final String _tmpMaintClockRawData;
        _tmpMaintClockRawData = _cursor.getString(_cursorIndexOfMaintClockRawData);
        final String _tmpMaintDSTRawData;
        _tmpMaintDSTRawData = _cursor.getString(_cursorIndexOfMaintDSTRawData);
        final int _tmpMaintDSTIdx;
        _tmpMaintDSTIdx = _cursor.getInt(_cursorIndexOfMaintDSTIdx);
        final String _tmpMaintHolidaysRawData;
        _tmpMaintHolidaysRawData = _cursor.getString(_cursorIndexOfMaintHolidaysRawData);
        final int _tmpMaintHolidaysIdx;
        _tmpMaintHolidaysIdx = _cursor.getInt(_cursorIndexOfMaintHolidaysIdx);
        final String _tmpMaintCardConfigRawData;
        _tmpMaintCardConfigRawData = _cursor.getString(_cursorIndexOfMaintCardConfigRawData);
        final int _tmpMaintCardConfigIdx;
        _tmpMaintCardConfigIdx = _cursor.getInt(_cursorIndexOfMaintCardConfigIdx);
        _result = new DroidPlant(_tmpAddress,_tmpPlantName,_tmpRndCredential,_tmpResCode,_tmpResultDetails,_tmpCredentialId,_tmpLastUpdate,_tmpValidityStart,_tmpValidityEnd,_tmpValidationEnd,_tmpMaintPlantSignatureRawData,_tmpMaintClockRawData,_tmpMaintDSTRawData,_tmpMaintDSTIdx,_tmpMaintHolidaysRawData,_tmpMaintHolidaysIdx,_tmpMaintCardConfigRawData,_tmpMaintCardConfigIdx);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every log row. The event date is turned back into a Date, and each row id is set on
  // its item after construction.
  @Override
  List<DroidLogLock> getLogs() {
    final String _sql = "SELECT * FROM log_lock";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        // isNull is checked first so that a stored NULL reaches DateConverter as a null Long,
        // rather than being read as a number.
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        // DateConverter.fromTimestamp undoes the dateToTimestamp call in the insert adapter, so
        // whatever it does with null decides the Date of a log stored without one.
        _tmpEventDate = DateConverter.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        // The id is not a constructor argument, so the constructor receives the eight remaining
        // columns in table order.
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        // The row id is copied in through setId. Without it, every returned log would keep
        // whatever id the constructor leaves it with, which is not the stored one.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the logs for one plantAddress, mapped the same way as getLogs(). A null address
  // matches nothing and yields an empty list.
  @Override
  List<DroidLogLock> getLogs(String plantAddress) {
    final String _sql = "SELECT * FROM log_lock WHERE plantAddress = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        // Handles NULL dates the same way as getLogs(): a missing timestamp becomes a null Long
        // before conversion.
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        _tmpEventDate = DateConverter.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        // Sets each item's stored id after construction, as getLogs() does.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the logs that match both plantAddress and gateId. Either argument being null binds
  // NULL, which matches nothing, so the list is empty.
  @Override
  List<DroidLogLock> getLogs(String plantAddress, String gateId) {
    final String _sql = "SELECT * FROM log_lock WHERE plantAddress = ? AND gateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (plantAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plantAddress);
    }
    // The second placeholder is the gateId filter. It is bound as a String, whereas the insert
    // adapter stores gateId with bindLong.
    _argIndex = 2;
    if (gateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gateId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlantAddress = _cursor.getColumnIndexOrThrow("plantAddress");
      final int _cursorIndexOfEventDate = _cursor.getColumnIndexOrThrow("eventDate");
      final int _cursorIndexOfEventDateSeconds = _cursor.getColumnIndexOrThrow("eventDateSeconds");
      final int _cursorIndexOfGateId = _cursor.getColumnIndexOrThrow("gateId");
      final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfCredentialId = _cursor.getColumnIndexOrThrow("credentialId");
      final int _cursorIndexOfCopyNumber = _cursor.getColumnIndexOrThrow("copyNumber");
      final List<DroidLogLock> _result = new ArrayList<DroidLogLock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DroidLogLock _item;
        final String _tmpPlantAddress;
        _tmpPlantAddress = _cursor.getString(_cursorIndexOfPlantAddress);
        final Date _tmpEventDate;
        final Long _tmp;
        // A NULL eventDate stays null through DateConverter, just as in the other two log reads.
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEventDate);
        }
        _tmpEventDate = DateConverter.fromTimestamp(_tmp);
        final int _tmpEventDateSeconds;
        _tmpEventDateSeconds = _cursor.getInt(_cursorIndexOfEventDateSeconds);
        final int _tmpGateId;
        _tmpGateId = _cursor.getInt(_cursorIndexOfGateId);
        final int _tmpOperation;
        _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final int _tmpCredentialId;
        _tmpCredentialId = _cursor.getInt(_cursorIndexOfCredentialId);
        final int _tmpCopyNumber;
        _tmpCopyNumber = _cursor.getInt(_cursorIndexOfCopyNumber);
        _item = new DroidLogLock(_tmpPlantAddress,_tmpEventDate,_tmpEventDateSeconds,_tmpGateId,_tmpOperation,_tmpResult,_tmpCredentialId,_tmpCopyNumber);
        // Copies the stored id into each item, so callers can tell apart logs that have the same
        // other values.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
