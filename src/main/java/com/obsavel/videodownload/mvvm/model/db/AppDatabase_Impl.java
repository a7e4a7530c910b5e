/*
 * Implements the abstract database for Room. It builds the open helper that creates, checks and
 * drops the single app_data_info table, sets up change tracking for that table, and hands out one
 * lazily built DAO. Room calls createOpenHelper and createInvalidationTracker while building the
 * database. On each open, the delegate's callbacks then either create the tables in a new file or
 * validate the schema of an existing one. The DAO, clearAllTables and the tracker all work through
 * the same open helper.
 */
package com.obsavel.videodownload.mvvm.model.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AppDataInfoDao;
import dao.AppDataInfoDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Built on first use by getAppDataInfoDao; volatile so that a thread seeing it non-null outside
  // the lock also sees a fully built DAO.
  public volatile AppDataInfoDaoImpl _appDataInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must match the @Database version; the two strings after the delegate are the
    // identity hash and the legacy hash, which Room compares with what the file stores to decide
    // whether the schema changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL INTEGER and entry_time alone is the primary key, so a second
        // row with an existing entry_time conflicts instead of adding a row; IF NOT EXISTS makes a
        // repeated call harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_data_info` (`entry_time` INTEGER NOT NULL, `entry_app_count` INTEGER NOT NULL, `exit_chat_count` INTEGER NOT NULL, `show_retain_sub_vip_count` INTEGER NOT NULL, `show_banner_ad_count` INTEGER NOT NULL, `show_native_ad_count` INTEGER NOT NULL, `show_rewarded_ad_count` INTEGER NOT NULL, `show_interstitial_ad_count` INTEGER NOT NULL, `show_interstitial_rewarded_ad_count` INTEGER NOT NULL, `show_splash_ad_count` INTEGER NOT NULL, `show_free_trial_count` INTEGER NOT NULL, `show_vip_retain_count` INTEGER NOT NULL, `show_one_time_by_close_vip_main` INTEGER NOT NULL, `show_one_time_by_export` INTEGER NOT NULL, `share_show_opinion_collection` INTEGER NOT NULL, `show_reward_after_share` INTEGER NOT NULL, `show_reward_after_save` INTEGER NOT NULL, `show_reward_after_feedback` INTEGER NOT NULL, `show_remove_ad_dialog` INTEGER NOT NULL, `shareEntryCount` INTEGER NOT NULL, `show_splash_language` INTEGER NOT NULL, PRIMARY KEY(`entry_time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash written at creation; it must equal the hash passed to
        // RoomOpenHelper, or the next open treats the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a7faa8ee423869ccbd7cd2f66d81eee')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration, after which Room recreates the tables through
        // createAllTables; the master table is not dropped and its row is rewritten there.
        _db.execSQL("DROP TABLE IF EXISTS `app_data_info`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback is told, in registration order, that the data was wiped.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so a
        // callback can already query or observe through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers so migration steps can alter tables; no FTS entity is
        // declared in this database.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of app_data_info: 21 columns, each INTEGER and not null with no default;
        // the fourth argument is the primary-key position, 1 for entry_time and 0 for every other
        // column.
        final HashMap<String, TableInfo.Column> _columnsAppDataInfo = new HashMap<String, TableInfo.Column>(21);
        _columnsAppDataInfo.put("entry_time", new TableInfo.Column("entry_time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("entry_app_count", new TableInfo.Column("entry_app_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("exit_chat_count", new TableInfo.Column("exit_chat_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_retain_sub_vip_count", new TableInfo.Column("show_retain_sub_vip_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_banner_ad_count", new TableInfo.Column("show_banner_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_native_ad_count", new TableInfo.Column("show_native_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_rewarded_ad_count", new TableInfo.Column("show_rewarded_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_interstitial_ad_count", new TableInfo.Column("show_interstitial_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_interstitial_rewarded_ad_count", new TableInfo.Column("show_interstitial_rewarded_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_splash_ad_count", new TableInfo.Column("show_splash_ad_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_free_trial_count", new TableInfo.Column("show_free_trial_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_vip_retain_count", new TableInfo.Column("show_vip_retain_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_one_time_by_close_vip_main", new TableInfo.Column("show_one_time_by_close_vip_main", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_one_time_by_export", new TableInfo.Column("show_one_time_by_export", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("share_show_opinion_collection", new TableInfo.Column("share_show_opinion_collection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_reward_after_share", new TableInfo.Column("show_reward_after_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_reward_after_save", new TableInfo.Column("show_reward_after_save", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_reward_after_feedback", new TableInfo.Column("show_reward_after_feedback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_remove_ad_dialog", new TableInfo.Column("show_remove_ad_dialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("shareEntryCount", new TableInfo.Column("shareEntryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppDataInfo.put("show_splash_language", new TableInfo.Column("show_splash_language", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppDataInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppDataInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppDataInfo = new TableInfo("app_data_info", _columnsAppDataInfo, _foreignKeysAppDataInfo, _indicesAppDataInfo);
        // Reads the live table's columns, foreign keys and indices from the opened file for
        // comparison with the expected shape.
        final TableInfo _existingAppDataInfo = TableInfo.read(_db, "app_data_info");
        // Any difference, such as a missing or nullable column, fails validation, so a schema
        // change without a version bump and migration is caught here; the message prints both
        // shapes side by side.
        if (!_infoAppDataInfo.equals(_existingAppDataInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "app_data_info(com.obsavel.videodownload.mvvm.model.db.entity.AppDataInfoBean).\n"
                  + " Expected:\n" + _infoAppDataInfo + "\n"
                  + " Found:\n" + _existingAppDataInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7a7faa8ee423869ccbd7cd2f66d81eee", "ee03522909ef0b4bbb7a72f79e612875");
    // The helper takes the database file name from the builder configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory builds the actual helper, so a custom factory set on the Room
    // builder takes effect here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only writes to app_data_info itself notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_data_info");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the database class rather than _db, so Room's
      // invalidation bookkeeping runs around the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_data_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint moves the changes into the main file
      // before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one; the delete still happens in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO needs no type converters, so its entry maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDataInfoDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so no spec classes are required and getAutoMigrations
    // returns an empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public AppDataInfoDao getAppDataInfoDao() {
    // Double-checked locking: the unsynchronized read serves every call after the first, and the
    // second check inside the lock stops two threads from each building a DAO.
    if (_appDataInfoDao != null) {
      return _appDataInfoDao;
    } else {
      synchronized(this) {
        if(_appDataInfoDao == null) {
          _appDataInfoDao = new AppDataInfoDaoImpl(this);
        }
        return _appDataInfoDao;
      }
    }
  }
}
