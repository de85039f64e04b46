/*
 * Implements the concrete Room database behind PaintingDataBase. It creates, drops, validates and
 * clears eleven SQLite tables, and connects them to Room's open helper and invalidation tracker.
 * createOpenHelper gives a RoomOpenHelper to the platform helper factory. RoomOpenHelper then
 * calls the anonymous delegate to build tables on a fresh file, drop them on a destructive
 * migration, and check the on-disk schema after creation or migration. The same table list is
 * written out in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, and all five must change together. The last three methods report that no type
 * converters, auto-migration specs or auto-migrations are needed.
 */
package com.norsalix.art.database;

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

import com.ixvonix.lib.AchievementDao;
import com.ixvonix.lib.AchievementDao_Impl;
import com.ixvonix.lib.BadgeDao;
import com.ixvonix.lib.BadgeDao_Impl;
import com.ixvonix.lib.ExecuteStateDao;
import com.ixvonix.lib.ExecuteStateDao_Impl;
import com.ixvonix.lib.GiftDao;
import com.ixvonix.lib.GiftDao_Impl;
import com.ixvonix.lib.IabDao;
import com.ixvonix.lib.IabDao_Impl;
import com.ixvonix.lib.ModuleEventDao;
import com.ixvonix.lib.ModuleEventDao_Impl;
import com.ixvonix.lib.ModuleThemeDao;
import com.ixvonix.lib.ModuleThemeDao_Impl;
import com.ixvonix.lib.PushGiftDao;
import com.ixvonix.lib.PushGiftDao_Impl;
import com.ixvonix.lib.ResourceStateDao;
import com.ixvonix.lib.ResourceStateDao_Impl;
import com.ixvonix.lib.TaskInfoDao;
import com.ixvonix.lib.TaskInfoDao_Impl;
import com.ixvonix.lib.UnlockTaskDao;
import com.ixvonix.lib.UnlockTaskDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no schema state of its own apart from the DAO slots below. The live connection is stored
 * in the inherited mDatabase by the delegate's onOpen, and transactions, the open helper and the
 * thread check all come from the base class through super.
 */
public final class PaintingDataBase_Impl extends PaintingDataBase {
  public static final int ZERO = 0;

  /**
   * The DAO slots are volatile, so an instance written to one of them by one thread is seen by
   * every thread that reads the slot afterwards. None of the methods in this class reads or writes
   * these slots.
   */
  public volatile AchievementDao_Impl _achievmentDao;

  public volatile ExecuteStateDao_Impl _executeStateDao;

  public volatile GiftDao_Impl _giftDao;

  public volatile PushGiftDao_Impl _pushGiftDao;

  public volatile ResourceStateDao_Impl _resourceStatusDao;

  public volatile TaskInfoDao_Impl _taskInfoDao;

  public volatile ModuleThemeDao_Impl _moduleThemeDao;

  public volatile UnlockTaskDao_Impl _unLockTaskDao;

  public volatile ModuleEventDao_Impl _moduleEventDao;

  public volatile IabDao_Impl _iabDao;

  public volatile BadgeDao_Impl _badgeDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper wraps this delegate. The int given to Delegate is the schema version that
    // RoomOpenHelper compares with the file's stored version to choose between create, migrate or
    // drop-and-recreate. The two strings after the delegate are the identity hash and the legacy
    // hash. On open, RoomOpenHelper compares them with the hash stored in room_master_table and
    // refuses to open on a mismatch. A schema change therefore needs a new version and a new hash,
    // both here and in the INSERT below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(42) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running it on a file that already has the table
        // does nothing. Each column's name, type, NOT NULL flag and primary key must match the
        // expected TableInfo built in onValidateSchema. For example, a column added here without a
        // matching put there makes validation fail as soon as the tables are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS `achievement_info` (`id` INTEGER NOT NULL, `achieve_achieve_data_set` TEXT NOT NULL, `collect_level` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `execute_state` (`id` TEXT NOT NULL, `executed_regions` TEXT NOT NULL, `status` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, `section_count` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, `lock_color` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // updated_time is the only column in the schema with a DEFAULT. The "0" default given for
        // it in onValidateSchema has to stay identical to this clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `push_gift_info` (`id` TEXT NOT NULL, `updated_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        // This is the widest table, with 29 columns. Columns without NOT NULL here, including the
        // INTEGER columns is_collect and collect_time, are declared with notNull false in
        // validation, so rows may hold NULL in them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `preview` TEXT NOT NULL, `previewClean` TEXT, `previewSquare` TEXT, `previewFinish` TEXT, `finish` TEXT, `url` TEXT, `status` TEXT, `parent_theme_id` TEXT, `is_collect` INTEGER, `collect_time` INTEGER, `sub_script` INTEGER NOT NULL, `sub_new` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `preview_animation` TEXT, `show_gray` INTEGER NOT NULL, `unit_price` INTEGER NOT NULL, `music` TEXT, `remove_watermark` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `owner` TEXT, `ugc_reported` INTEGER NOT NULL, `ugc_liked` INTEGER NOT NULL, `ugc_own` INTEGER NOT NULL, `blind` INTEGER NOT NULL, `anim_url` TEXT, `designer_name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_info` (`id` TEXT NOT NULL, `task_list_key` TEXT, `daily_tag` INTEGER NOT NULL, `is_module` INTEGER NOT NULL, `is_ugc` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `module_theme_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_task_info` (`id` TEXT NOT NULL, `unlock_by` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `module_event_info` (`id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, `claimed_reward_list` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key of iab_info is sku_id, not id, so the table holds at most one row per sku_id. A
        // second write for the same sku_id hits the primary key constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `iab_info` (`sku_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `auto_renewing` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `order_id` TEXT NOT NULL, PRIMARY KEY(`sku_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `badge_info` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `img` TEXT, `img2` TEXT, `opened_at` INTEGER NOT NULL, `hint_reward_count` INTEGER NOT NULL, `hint_rewarded` INTEGER NOT NULL, `ad_reward_count` INTEGER NOT NULL, `ad_rewarded` INTEGER NOT NULL, `task_id_list` TEXT NOT NULL, `in_progress_task_id_list` TEXT NOT NULL, `finished_task_id_list` TEXT NOT NULL, `collected_time` INTEGER, PRIMARY KEY(`id`))");
        // room_master_table is created with the entity tables but is never dropped or cleared by
        // dropAllTables or clearAllTables, so the stored hash survives both.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so calling createAllTables
        // again overwrites the hash instead of adding a second row. The quoted hash must equal the
        // identity hash passed to RoomOpenHelper, or the next open reports an integrity mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5560f493b06b02c4d1b380dd56050cb1')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the eleven entity tables. On a destructive migration RoomOpenHelper follows
        // this with createAllTables, so every row in these tables is lost.
        db.execSQL("DROP TABLE IF EXISTS `achievement_info`");
        db.execSQL("DROP TABLE IF EXISTS `execute_state`");
        db.execSQL("DROP TABLE IF EXISTS `gift_info`");
        db.execSQL("DROP TABLE IF EXISTS `push_gift_info`");
        db.execSQL("DROP TABLE IF EXISTS `resource_status`");
        db.execSQL("DROP TABLE IF EXISTS `task_info`");
        db.execSQL("DROP TABLE IF EXISTS `module_theme_info`");
        db.execSQL("DROP TABLE IF EXISTS `unlock_task_info`");
        db.execSQL("DROP TABLE IF EXISTS `module_event_info`");
        db.execSQL("DROP TABLE IF EXISTS `iab_info`");
        db.execSQL("DROP TABLE IF EXISTS `badge_info`");
        // mCallbacks stays null when the builder registered no callbacks, hence the guard. The
        // loop reads the size once and walks by index, so listeners are notified in the order they
        // were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables has built the tables, so onCreate listeners can already
        // insert rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first because the invalidation tracker setup on the next line and the
        // listeners after it all work on this connection. The listeners run last, so they see the
        // tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS content-sync triggers before any migration step runs, so migrations can
        // change tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Has no work after a migration, because createAllTables defines no FTS tables or views
      // whose state would need restoring.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table is checked the same way. The code builds the expected columns, with empty
        // foreign key and index sets, reads the real table from the file and compares the two.
        // Column arguments are, in order: name, declared type, notNull, primary key position (1
        // for the first key column, 0 for none), default value and origin. Map capacities equal
        // the column counts: 3 here, 29 for resource_status.
        final HashMap<String, TableInfo.Column> _columnsAchievementInfo = new HashMap<String, TableInfo.Column>(3);
        // achievement_info is the only table with an INTEGER key. Every other table uses a TEXT id
        // or sku_id as position 1.
        _columnsAchievementInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("achieve_achieve_data_set", new TableInfo.Column("achieve_achieve_data_set", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievementInfo.put("collect_level", new TableInfo.Column("collect_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievementInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievementInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievementInfo = new TableInfo("achievement_info", _columnsAchievementInfo, _foreignKeysAchievementInfo, _indicesAchievementInfo);
        // TableInfo.read reads the table's actual columns, foreign keys and indices from the open
        // file. If the table is missing, the result has no columns, so the equals check below
        // fails.
        final TableInfo _existingAchievementInfo = TableInfo.read(db, "achievement_info");
        // The first table that differs ends validation at once, so later tables are not checked.
        // Tables are checked in the same order createAllTables builds them.
        if (!_infoAchievementInfo.equals(_existingAchievementInfo)) {
          // The text in parentheses names an entity class only for the error message. The message
          // prints the expected and found descriptions so a failed migration can be diagnosed by
          // comparing them.
          return new RoomOpenHelper.ValidationResult(false, "achievement_info(com.norsalix.art.database.entity.AchievementInfo).\n"
                  + " Expected:\n" + _infoAchievementInfo + "\n"
                  + " Found:\n" + _existingAchievementInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsExecuteState = new HashMap<String, TableInfo.Column>(7);
        _columnsExecuteState.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("executed_regions", new TableInfo.Column("executed_regions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("section_count", new TableInfo.Column("section_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("seconds", new TableInfo.Column("seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExecuteState.put("lock_color", new TableInfo.Column("lock_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExecuteState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExecuteState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExecuteState = new TableInfo("execute_state", _columnsExecuteState, _foreignKeysExecuteState, _indicesExecuteState);
        final TableInfo _existingExecuteState = TableInfo.read(db, "execute_state");
        if (!_infoExecuteState.equals(_existingExecuteState)) {
          return new RoomOpenHelper.ValidationResult(false, "execute_state(com.norsalix.art.database.entity.ExecuteState).\n"
                  + " Expected:\n" + _infoExecuteState + "\n"
                  + " Found:\n" + _existingExecuteState);
        }
        final HashMap<String, TableInfo.Column> _columnsGiftInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsGiftInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGiftInfo.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftInfo = new TableInfo("gift_info", _columnsGiftInfo, _foreignKeysGiftInfo, _indicesGiftInfo);
        final TableInfo _existingGiftInfo = TableInfo.read(db, "gift_info");
        if (!_infoGiftInfo.equals(_existingGiftInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "gift_info(com.norsalix.art.database.entity.Gift).\n"
                  + " Expected:\n" + _infoGiftInfo + "\n"
                  + " Found:\n" + _existingGiftInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPushGiftInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsPushGiftInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the string "0", the same text as the DEFAULT clause in the CREATE
        // statement. If the two differ, a freshly created or migrated push_gift_info fails
        // validation.
        _columnsPushGiftInfo.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushGiftInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushGiftInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushGiftInfo = new TableInfo("push_gift_info", _columnsPushGiftInfo, _foreignKeysPushGiftInfo, _indicesPushGiftInfo);
        final TableInfo _existingPushGiftInfo = TableInfo.read(db, "push_gift_info");
        if (!_infoPushGiftInfo.equals(_existingPushGiftInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "push_gift_info(com.norsalix.art.database.entity.PushGift).\n"
                  + " Expected:\n" + _infoPushGiftInfo + "\n"
                  + " Found:\n" + _existingPushGiftInfo);
        }
        // A worked case: if a migration from an older file left resource_status without
        // designer_name, the read returns 28 columns against the 29 expected here. equals then
        // fails, and the open stops with this table's message.
        final HashMap<String, TableInfo.Column> _columnsResourceStatus = new HashMap<String, TableInfo.Column>(29);
        _columnsResourceStatus.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("previewClean", new TableInfo.Column("previewClean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("previewSquare", new TableInfo.Column("previewSquare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("previewFinish", new TableInfo.Column("previewFinish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("finish", new TableInfo.Column("finish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("parent_theme_id", new TableInfo.Column("parent_theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("is_collect", new TableInfo.Column("is_collect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The INTEGER columns from sub_script onward are NOT NULL without a default, so every
        // insert must supply a value for each of them.
        _columnsResourceStatus.put("sub_script", new TableInfo.Column("sub_script", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("sub_new", new TableInfo.Column("sub_new", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("preview_animation", new TableInfo.Column("preview_animation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("show_gray", new TableInfo.Column("show_gray", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("unit_price", new TableInfo.Column("unit_price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("music", new TableInfo.Column("music", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("remove_watermark", new TableInfo.Column("remove_watermark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_reported", new TableInfo.Column("ugc_reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_liked", new TableInfo.Column("ugc_liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("ugc_own", new TableInfo.Column("ugc_own", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("blind", new TableInfo.Column("blind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("anim_url", new TableInfo.Column("anim_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStatus.put("designer_name", new TableInfo.Column("designer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResourceStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResourceStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResourceStatus = new TableInfo("resource_status", _columnsResourceStatus, _foreignKeysResourceStatus, _indicesResourceStatus);
        final TableInfo _existingResourceStatus = TableInfo.read(db, "resource_status");
        if (!_infoResourceStatus.equals(_existingResourceStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "resource_status(com.norsalix.art.database.entity.ResourceState).\n"
                  + " Expected:\n" + _infoResourceStatus + "\n"
                  + " Found:\n" + _existingResourceStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsTaskInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsTaskInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("task_list_key", new TableInfo.Column("task_list_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("daily_tag", new TableInfo.Column("daily_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("is_module", new TableInfo.Column("is_module", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskInfo.put("is_ugc", new TableInfo.Column("is_ugc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskInfo = new TableInfo("task_info", _columnsTaskInfo, _foreignKeysTaskInfo, _indicesTaskInfo);
        final TableInfo _existingTaskInfo = TableInfo.read(db, "task_info");
        if (!_infoTaskInfo.equals(_existingTaskInfo)) {
          // The message names the entity class as written, even though the package differs from
          // the other entities.
          return new RoomOpenHelper.ValidationResult(false, "task_info(com.ixvonix.lib.TaskLoadResult).\n"
                  + " Expected:\n" + _infoTaskInfo + "\n"
                  + " Found:\n" + _existingTaskInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsModuleThemeInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsModuleThemeInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleThemeInfo.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleThemeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleThemeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleThemeInfo = new TableInfo("module_theme_info", _columnsModuleThemeInfo, _foreignKeysModuleThemeInfo, _indicesModuleThemeInfo);
        final TableInfo _existingModuleThemeInfo = TableInfo.read(db, "module_theme_info");
        if (!_infoModuleThemeInfo.equals(_existingModuleThemeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "module_theme_info(com.ixvonix.lib.ModuleThemeInfo).\n"
                  + " Expected:\n" + _infoModuleThemeInfo + "\n"
                  + " Found:\n" + _existingModuleThemeInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsUnlockTaskInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsUnlockTaskInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnlockTaskInfo.put("unlock_by", new TableInfo.Column("unlock_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnlockTaskInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnlockTaskInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnlockTaskInfo = new TableInfo("unlock_task_info", _columnsUnlockTaskInfo, _foreignKeysUnlockTaskInfo, _indicesUnlockTaskInfo);
        final TableInfo _existingUnlockTaskInfo = TableInfo.read(db, "unlock_task_info");
        if (!_infoUnlockTaskInfo.equals(_existingUnlockTaskInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "unlock_task_info(com.norsalix.art.database.entity.UnlockTaskInfo).\n"
                  + " Expected:\n" + _infoUnlockTaskInfo + "\n"
                  + " Found:\n" + _existingUnlockTaskInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsModuleEventInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsModuleEventInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleEventInfo.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModuleEventInfo.put("claimed_reward_list", new TableInfo.Column("claimed_reward_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModuleEventInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModuleEventInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModuleEventInfo = new TableInfo("module_event_info", _columnsModuleEventInfo, _foreignKeysModuleEventInfo, _indicesModuleEventInfo);
        final TableInfo _existingModuleEventInfo = TableInfo.read(db, "module_event_info");
        if (!_infoModuleEventInfo.equals(_existingModuleEventInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "module_event_info(com.ixvonix.lib.ModuleEventInfo).\n"
                  + " Expected:\n" + _infoModuleEventInfo + "\n"
                  + " Found:\n" + _existingModuleEventInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsIabInfo = new HashMap<String, TableInfo.Column>(5);
        // sku_id is declared here as primary key position 1, matching PRIMARY KEY(`sku_id`) in the
        // CREATE statement.
        _columnsIabInfo.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("auto_renewing", new TableInfo.Column("auto_renewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("purchase_state", new TableInfo.Column("purchase_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIabInfo.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIabInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIabInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIabInfo = new TableInfo("iab_info", _columnsIabInfo, _foreignKeysIabInfo, _indicesIabInfo);
        final TableInfo _existingIabInfo = TableInfo.read(db, "iab_info");
        if (!_infoIabInfo.equals(_existingIabInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "iab_info(com.norsalix.art.database.entity.IabInfo).\n"
                  + " Expected:\n" + _infoIabInfo + "\n"
                  + " Found:\n" + _existingIabInfo);
        }
        // badge_info has 14 columns. Its three task id list columns are NOT NULL TEXT, while name,
        // description, img, img2 and collected_time may be NULL.
        final HashMap<String, TableInfo.Column> _columnsBadgeInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsBadgeInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("img", new TableInfo.Column("img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("img2", new TableInfo.Column("img2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("opened_at", new TableInfo.Column("opened_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("hint_reward_count", new TableInfo.Column("hint_reward_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("hint_rewarded", new TableInfo.Column("hint_rewarded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("ad_reward_count", new TableInfo.Column("ad_reward_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("ad_rewarded", new TableInfo.Column("ad_rewarded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("task_id_list", new TableInfo.Column("task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("in_progress_task_id_list", new TableInfo.Column("in_progress_task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("finished_task_id_list", new TableInfo.Column("finished_task_id_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadgeInfo.put("collected_time", new TableInfo.Column("collected_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadgeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadgeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadgeInfo = new TableInfo("badge_info", _columnsBadgeInfo, _foreignKeysBadgeInfo, _indicesBadgeInfo);
        final TableInfo _existingBadgeInfo = TableInfo.read(db, "badge_info");
        if (!_infoBadgeInfo.equals(_existingBadgeInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "badge_info(com.ixvonix.lib.Badge2).\n"
                  + " Expected:\n" + _infoBadgeInfo + "\n"
                  + " Found:\n" + _existingBadgeInfo);
        }
        // Reached only when all eleven tables match exactly. A valid result with a null message
        // lets RoomOpenHelper finish the create or migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5560f493b06b02c4d1b380dd56050cb1", "c050998b2eb4f6ae4d93f7609ba4d9e8");
    // The configuration carries the context and database name from the builder's
    // DatabaseConfiguration. It installs RoomOpenHelper as the callback, so create, upgrade,
    // downgrade and open events on the file all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper comes from the factory in the configuration instead of being built directly, so
    // the builder decides which SQLite helper is used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views that depend on
    // other tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The invalidation tracker watches only the tables named here. A table created in
    // createAllTables but left out of this list would change without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "achievement_info","execute_state","gift_info","push_gift_info","resource_status","task_info","module_theme_info","unlock_task_info","module_event_info","iab_info","badge_info");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    // Obtains the writable connection before the transaction starts, because the finally block
    // runs the checkpoint and VACUUM on this same connection.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the eleven DELETE statements all-or-nothing. If one throws, none of
      // the deletions is kept.
      super.beginTransaction();
      // No foreign keys exist between these tables, so the delete order does not matter. Rows in
      // room_master_table are kept, so the stored hash still matches after clearing.
      _db.execSQL("DELETE FROM `achievement_info`");
      _db.execSQL("DELETE FROM `execute_state`");
      _db.execSQL("DELETE FROM `gift_info`");
      _db.execSQL("DELETE FROM `push_gift_info`");
      _db.execSQL("DELETE FROM `resource_status`");
      _db.execSQL("DELETE FROM `task_info`");
      _db.execSQL("DELETE FROM `module_theme_info`");
      _db.execSQL("DELETE FROM `unlock_task_info`");
      _db.execSQL("DELETE FROM `module_event_info`");
      _db.execSQL("DELETE FROM `iab_info`");
      _db.execSQL("DELETE FROM `badge_info`");
      // Marks the transaction for commit. It is reached only if every DELETE above succeeded.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached, and otherwise rolls
      // back. It runs on the exception path too.
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes into the main database file before VACUUM.
      // The cursor that query returns is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, the connection is still in that transaction after endTransaction, so VACUUM
      // is skipped and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the eleven DAO interfaces maps to an empty list, meaning none of them needs a type
    // converter class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AchievementDao.class, Collections.emptyList());
    _typeConvertersMap.put(ExecuteStateDao.class, Collections.emptyList());
    _typeConvertersMap.put(GiftDao.class, Collections.emptyList());
    _typeConvertersMap.put(PushGiftDao.class, Collections.emptyList());
    _typeConvertersMap.put(ResourceStateDao.class, Collections.emptyList());
    _typeConvertersMap.put(TaskInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(ModuleThemeDao.class, Collections.emptyList());
    _typeConvertersMap.put(UnlockTaskDao.class, Collections.emptyList());
    _typeConvertersMap.put(ModuleEventDao.class, Collections.emptyList());
    _typeConvertersMap.put(IabDao.class, Collections.emptyList());
    _typeConvertersMap.put(BadgeDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty, so no auto-migration spec classes are required from the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so moving from older versions depends on migrations given to the
    // builder or on destructive migration. Arrays.asList over an empty array returns a fixed-size
    // list, so a caller that tries to add to it gets an UnsupportedOperationException.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }
}
