/*
 * Opens one shared Room database file, painting_task.db, and upgrades any stored schema from
 * version 2 up to 42 through a chain of single-step migrations. The companion object keeps the
 * built database in a volatile field and builds it under a lock the first time instance is read.
 * Each migration object moves the schema exactly one version forward by adding columns, creating
 * or dropping tables, rebuilding a table through a copy, or rewriting stored values. Room runs the
 * registered steps in order from the stored version, so each step can rely on every earlier step
 * having run. Steps with empty bodies only advance the version number.
 */
package com.norsalix.art.database

import android.content.Context
import android.database.SQLException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.Badge2
import com.ixvonix.lib.ContextRef
import com.ixvonix.lib.LazyFactory
import com.ixvonix.lib.ModuleEventInfo
import com.ixvonix.lib.ModuleThemeInfo
import com.ixvonix.lib.TaskLoadResult
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.AchievementInfo
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.database.entity.IabInfo
import com.norsalix.art.database.entity.PushGift
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.database.entity.UnlockTaskInfo

/**
 * Every class listed here gets a table that Room checks on open, including classes from the
 * com.ixvonix.lib package. The version must equal the end version of the last registered
 * migration, 41 to 42 below. If it is raised without a matching new step, Room finds no path and
 * the destructive fallback wipes the file. exportSchema = false means Room generates no schema
 * file for this database at compile time.
 */
@Database(
    entities = [AchievementInfo::class, ExecuteState::class, Gift::class, PushGift::class, ResourceState::class, TaskLoadResult::class, ModuleThemeInfo::class, UnlockTaskInfo::class, ModuleEventInfo::class, IabInfo::class, Badge2::class],
    version = 42,
    exportSchema = false
)
/**
 * Room looks in LazyFactory for converter methods for entity field types that SQLite cannot store
 * directly, and applies them across this whole database, every entity and DAO included.
 */
@TypeConverters(LazyFactory::class)
abstract class PaintingDataBase : RoomDatabase() {

    /**
     * The migration objects below are private to the companion and are reached only through the
     * addMigrations call in instance. They are declared after the getter, which is harmless: all
     * of the companion's properties are initialized before any code can call the getter.
     */
    companion object {
        /**
         * Volatile makes the value written inside the lock visible to threads that read INSTANCE
         * on the lock-free path of the getter. A thread reading after that write sees the built
         * database rather than a stale null.
         */
        @Volatile
        private var INSTANCE: PaintingDataBase? = null

        /**
         * This is double-checked locking. Once INSTANCE is set, the elvis returns it without
         * locking. Otherwise the caller locks on the companion object, checks again, builds, and
         * stores the result through also before the lock is released, so two racing first callers
         * cannot each build a database.
         */
        val instance: PaintingDataBase
            get() = INSTANCE ?: synchronized(this) {
                // another thread may have built the database while this one waited for the lock
                INSTANCE?.let { return@synchronized it }
                // The context comes from the first non-null of three sources, tried in order:
                // whatever ContextRef.contextRef yields from get(), then
                // AppContextHolder.application, then PaintingApplication.instance. If all three
                // are null, the !! throws a NullPointerException and INSTANCE stays null, so the
                // next read tries again.
                val context = (ContextRef.contextRef?.get() as Context?) ?: AppContextHolder.application ?: PaintingApplication.instance!!
                // Room opens the file and runs migrations on the first real access, not at
                // build(). It then checks every table against the entity classes, and any mismatch
                // in a migration's columns fails there. The chain from 2 to 42 is
                // registered. A stored version with no registered path to 42 is dropped and
                // recreated empty by fallbackToDestructiveMigration, losing its rows, including
                // iab_info purchases.
                Room.databaseBuilder(
                    context,
                    PaintingDataBase::class.java, "painting_task.db"
                )
                    .addMigrations(
                        migration2To3,
                        migration3To4,
                        migration4To5,
                        migration5To6,
                        migration6To7,
                        migration7To8,
                        migration8To9,
                        migration9To10,
                        migration10To11,
                        migration11To12,
                        migration12To13,
                        migration13To14,
                        migration14To15,
                        migration15To16,
                        migration16To17,
                        migration17To18,
                        migration18To19,
                        migration19To20,
                        migration20To21,
                        migration21To22,
                        migration22To23,
                        migration23To24,
                        migration24To25,
                        migration25To26,
                        migration26To27,
                        migration27To28,
                        migration28To29,
                        migration29To30,
                        migration30To31,
                        migration31To32,
                        migration32To33,
                        migration33To34,
                        migration34To35,
                        migration35To36,
                        migration36To37,
                        migration37To38,
                        migration38To39,
                        migration39To40,
                        migration40To41,
                        migration41To42
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }

        /**
         * SQLite accepts ADD without the COLUMN keyword. The new parent_theme_id column is
         * nullable with no default, so every existing row reads NULL in it.
         */
        private val migration2To3: Migration =
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        """
                     ALTER TABLE resource_status ADD parent_theme_id TEXT
                """
                    )
                }
            }

        /**
         * DEFAULT 0 without NOT NULL fills existing rows with 0 but still lets later writes store
         * NULL; 10 to 11 rebuilds this table to make updated_time NOT NULL.
         */
        private val migration3To4: Migration =
            object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        """
                     ALTER TABLE execute_state ADD COLUMN updated_time INTEGER DEFAULT 0
                """
                    )
                }
            }

        private val migration4To5: Migration =
            object : Migration(4, 5) {
                // IF EXISTS keeps the step from throwing when the table is absent, so the upgrade
                // continues either way.
                override fun migrate(database: SupportSQLiteDatabase) {
                    // 删除 daily_task_date表
                    database.execSQL(
                        """
                     DROP TABLE IF EXISTS daily_task_date
                """
                    )
                }
            }

        /**
         * SQLite ignores the (255) length, so previewClean is an ordinary nullable TEXT column
         * with no length check on insert.
         */
        private val migration5To6: Migration =
            object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL(
                        """
                     ALTER TABLE resource_status ADD COLUMN previewClean TEXT(255)
                """
                    )
                }
            }

        /**
         * Creates task_info and achievement_info with no NOT NULL constraints; 10 to 11 rebuilds
         * both with NOT NULL columns.
         */
        private val migration6To7: Migration =
            object : Migration(6, 7) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // execSQL runs one statement per call, so the two CREATE TABLE statements are
                    // issued separately. IF NOT EXISTS keeps either one from failing when its
                    // table is already present.
                    database.execSQL(
                        """
                     CREATE TABLE IF NOT EXISTS task_info (id TEXT PRIMARY KEY
                     , task_list_key TEXT
                     , daily_tag INTEGER DEFAULT 0);
                """
                    )
                    database.execSQL(
                        """
                     CREATE TABLE IF NOT EXISTS achievement_info (id INTEGER PRIMARY KEY
                     , achieve_achieve_data_set TEXT
                     , collect_level INTEGER);
                """
                    )
                }
            }

        private val migration7To8: Migration =
            object : Migration(7, 8) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite's ALTER TABLE adds one column per statement, hence three calls. Each
                    // DEFAULT 0 is the value that existing rows read.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN is_collect INTEGER DEFAULT 0")
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN collect_time INTEGER DEFAULT 0")
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_script INTEGER DEFAULT 0")
                }
            }

        private val migration8To9: Migration =
            object : Migration(8, 9) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // gift_info.id is a TEXT primary key without NOT NULL, which SQLite lets hold
                    // NULL; 10 to 11 rebuilds the table with id NOT NULL.
                    database.execSQL("CREATE TABLE IF NOT EXISTS gift_info (id TEXT PRIMARY KEY, updated_time INTEGER);")
                }
            }

        private val migration9To10: Migration =
            object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Existing rows get task_type 0, and 11 to 12 later sets sub_script from this
                    // column.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN task_type INTEGER DEFAULT 0")
                }
            }

        /**
         * SQLite's ALTER TABLE cannot add NOT NULL to existing columns, so five tables are rebuilt
         * the same way. Each one gets a testN table with the wanted constraints, every row is
         * copied across, the original is dropped, and the copy is renamed to the original name.
         * The closing UPDATE then rewrites one sub_script value: a row with 6 becomes 3, and rows
         * with any other value are left unchanged.
         */
        private val migration10To11: Migration =
            object : Migration(10, 11) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    //修正achievement_info
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test1 (
                     id INTEGER DEFAULT 0 NOT NULL,
                     achieve_achieve_data_set TEXT DEFAULT "" NOT NULL,
                     collect_level INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    // SELECT * copies by column position, not by name, so test1 must list its
                    // columns in the same order and count as achievement_info has at this version.
                    // An explicit NULL is not replaced by the DEFAULT, so the copy requires old
                    // rows to hold no NULL in columns now marked NOT NULL; otherwise the statement
                    // throws.
                    database.execSQL("""
                        INSERT INTO test1 SELECT * FROM achievement_info 
                         """)
                    // The statements run in order and a throw stops the step, so the original
                    // table is dropped only after the copy has succeeded. The rename then restores
                    // the original table name.
                    database.execSQL("DROP TABLE achievement_info")
                    database.execSQL("ALTER TABLE test1 RENAME TO achievement_info")
                    //修正execute_state
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test2 (
                     id TEXT DEFAULT "" NOT NULL,
                     executed_regions TEXT DEFAULT "" NOT NULL,
                     status TEXT DEFAULT "" NOT NULL,
                     updated_time INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    // This is the same positional copy: test2's four columns must line up with
                    // execute_state's, where updated_time, appended by 3 to 4, is the last column.
                    database.execSQL("""
                        INSERT INTO test2 SELECT * FROM execute_state 
                         """)
                    database.execSQL("DROP TABLE execute_state")
                    database.execSQL("ALTER TABLE test2 RENAME TO execute_state")
                    //修正gift_info
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test3 (
                     id TEXT DEFAULT "" NOT NULL,
                     updated_time INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    // gift_info has exactly the two columns created in 8 to 9, so the copy lines
                    // up with test3.
                    database.execSQL("""
                        INSERT INTO test3 SELECT * FROM gift_info 
                         """)
                    database.execSQL("DROP TABLE gift_info")
                    database.execSQL("ALTER TABLE test3 RENAME TO gift_info")
                    //修正resource_status
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test4 (
                     id TEXT DEFAULT "" NOT NULL,
                     title TEXT DEFAULT "" NOT NULL,
                     preview TEXT DEFAULT "" NOT NULL,
                     previewClean TEXT,
                     url TEXT DEFAULT NULL,
                     status TEXT,
                     parent_theme_id TEXT,
                     is_collect INTEGER,
                     collect_time INTEGER,
                     sub_script INTEGER DEFAULT 0 NOT NULL,
                     task_type INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    // Here sub_script and task_type become NOT NULL with default 0. is_collect and
                    // collect_time stay nullable and lose their DEFAULT 0, and url gets an
                    // explicit DEFAULT NULL.
                    database.execSQL("""
                        INSERT INTO test4 SELECT * FROM resource_status 
                         """)
                    database.execSQL("DROP TABLE resource_status")
                    database.execSQL("ALTER TABLE test4 RENAME TO resource_status")
                    //修正task_info
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test5 (
                     id TEXT DEFAULT "" NOT NULL,
                     task_list_key TEXT,
                     daily_tag INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    // task_info's three columns from 6 to 7 are copied into test5. daily_tag
                    // becomes NOT NULL while task_list_key stays nullable.
                    database.execSQL("""
                        INSERT INTO test5 SELECT * FROM task_info 
                         """)
                    database.execSQL("DROP TABLE task_info")
                    database.execSQL("ALTER TABLE test5 RENAME TO task_info")
                    //修正subscript
                    database.execSQL("UPDATE resource_status SET sub_script=3 WHERE sub_script=6")
                }
            }

        private val migration11To12: Migration =
            object : Migration(11, 12) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Example: a row with task_type 1 and sub_script 0 ends with sub_script 4,
                    // while rows with any other task_type keep their sub_script. The step relies
                    // on task_type, which was added in 9 to 10.
                    database.execSQL("UPDATE resource_status SET sub_script=4 WHERE task_type=1")
                }
            }


        /**
         * Rebuilds resource_status again with the same column list and constraints that 10 to 11
         * used, in the same create, copy, drop and rename order, with test6 as the temporary
         * table.
         */
        private val migration12To13: Migration =
            object : Migration(12, 13) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    //修正resource_status
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS test6 (
                     id TEXT DEFAULT "" NOT NULL,
                     title TEXT DEFAULT "" NOT NULL,
                     preview TEXT DEFAULT "" NOT NULL,
                     previewClean TEXT,
                     url TEXT DEFAULT NULL,
                     status TEXT,
                     parent_theme_id TEXT,
                     is_collect INTEGER,
                     collect_time INTEGER,
                     sub_script INTEGER DEFAULT 0 NOT NULL,
                     task_type INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                    database.execSQL("""
                        INSERT INTO test6 SELECT * FROM resource_status 
                         """)
                    database.execSQL("DROP TABLE resource_status")
                    database.execSQL("ALTER TABLE test6 RENAME TO resource_status")
                }
            }

        private val migration13To14: Migration =
            object : Migration(13, 14) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite refuses to add a NOT NULL column unless a non-null default is given,
                    // which is why every NOT NULL addition in this chain also carries a DEFAULT.
                    // Here existing rows get section_count 0.
                    database.execSQL("ALTER TABLE execute_state ADD COLUMN section_count INTEGER DEFAULT 0 NOT NULL")
                }
            }

        private val migration14To15: Migration =
            object : Migration(14, 15) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // preview_animation is nullable, while show_gray is NOT NULL and existing rows
                    // get 0.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN preview_animation TEXT")
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN show_gray INTEGER DEFAULT 0 NOT NULL")
                }
            }

        private val migration15To16: Migration =
            object : Migration(15, 16) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // A newly created table is empty, so these column constraints bind only later
                    // inserts.
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS module_theme_info (
                     id TEXT DEFAULT "" NOT NULL,
                     task_id_list TEXT DEFAULT "" NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                }
            }

        private val migration16To17: Migration =
            object : Migration(16, 17) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // This single step both adds a column to resource_status and creates
                    // unlock_task_info, and both statements must succeed for the step to complete.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN unit_price INTEGER DEFAULT 0 NOT NULL")
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS unlock_task_info (
                     id TEXT DEFAULT "" NOT NULL,
                     unlock_by TEXT,
                     PRIMARY KEY(id)
                     )
                """)
                }
            }

        private val migration17To18: Migration =
            object : Migration(17, 18) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE task_info ADD COLUMN is_module INTEGER DEFAULT 0  NOT NULL")
                }
            }

        private val migration18To19: Migration =
            object : Migration(18, 19) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // task_id_list and claimed_reward_list are NOT NULL with no default. That is
                    // legal in CREATE TABLE because the table starts empty, but every insert must
                    // supply both values.
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS module_event_info (
                     id TEXT DEFAULT "" NOT NULL,
                     task_id_list TEXT NOT NULL,
                     claimed_reward_list TEXT NOT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                }
            }

        private val migration19To20: Migration =
            object : Migration(19, 20) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN music TEXT")
                }
            }

        private val migration20To21: Migration =
            object : Migration(20, 21) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN previewFinish TEXT(255)")
                }
            }

        private val migration21To22: Migration =
            object : Migration(21, 22) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // sku_id is the primary key, so the table holds at most one row per sku_id.
                    // purchase_token has no default and must be supplied on every insert.
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS iab_info (
                     sku_id TEXT DEFAULT "" NOT NULL,
                     purchase_token TEXT NOT NULL,
                     auto_renewing INTEGER DEFAULT 0 NOT NULL,
                     purchase_state INTEGER DEFAULT 0 NOT NULL,
                     PRIMARY KEY(sku_id)
                     )
                """)
                }
            }

        private val migration22To23: Migration =
            object : Migration(22, 23) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // finish is added here, and 23 to 24 tries to add the same column again.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN finish TEXT DEFAULT NULL")
                }
            }

        private val migration23To24: Migration =
            object : Migration(23, 24) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLiteException is a subclass of android.database.SQLException, so SQLite
                    // errors land in these catches. Each ALTER has its own try, so a failure of
                    // one does not skip the other. When the upgrade comes from 22 through 23,
                    // resource_status already has finish, so the second ALTER fails as a duplicate
                    // column. The empty catch lets the step finish instead of aborting the
                    // upgrade.
                    try {
                        database.execSQL("ALTER TABLE execute_state ADD COLUMN seconds INTEGER DEFAULT -1 NOT NULL")
                    } catch (t: SQLException) {

                    }
                    try {
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN finish TEXT DEFAULT NULL")
                    } catch (t: SQLException) {

                    }
                }
            }

        private val migration24To25: Migration =
            object : Migration(24, 25) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // The empty catch lets the step complete when remove_watermark already
                        // exists, so the upgrade goes on rather than aborting.
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN remove_watermark INTEGER DEFAULT 0 NOT NULL")
                    } catch (t: SQLException) {

                    }
                }
            }

        private val migration25To26: Migration =
            object : Migration(25, 26) {
                // The empty body only moves the stored version forward. Registering the step keeps
                // the chain connected: with no migration covering 25 to 26, Room would find no
                // path and the destructive fallback would drop every table.
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        private val migration26To27: Migration =
            object : Migration(26, 27) {
                // Like 25 to 26, this step and the two after it change no schema and exist only to
                // keep the chain unbroken.
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        private val migration27To28: Migration =
            object : Migration(27, 28) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        private val migration28To29: Migration =
            object : Migration(28, 29) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        private val migration29To30: Migration =
            object : Migration(29, 30) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The six ALTERs share one try, so they run in order, and an SQLException from
                    // any one of them skips the statements after it. The step still completes
                    // because the catch swallows the error.
                    try {
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN created_at INTEGER DEFAULT 0 NOT NULL")
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN likes INTEGER DEFAULT 0 NOT NULL")
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN owner TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_reported INTEGER DEFAULT 0  NOT NULL")
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_liked INTEGER DEFAULT 0  NOT NULL")
                        database.execSQL("ALTER TABLE resource_status ADD COLUMN ugc_own INTEGER DEFAULT 0  NOT NULL")
                    } catch (t: SQLException) {

                    }
                }
            }

        private val migration30To31: Migration =
            object : Migration(30, 31) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // This ALTER has no catch, so an SQLException here propagates and the upgrade
                    // fails.
                    database.execSQL("ALTER TABLE task_info ADD COLUMN is_ugc INTEGER DEFAULT 0  NOT NULL")
                }
            }

        private val migration31To32: Migration =
            object : Migration(31, 32) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            }

        private val migration32To33: Migration =
            object : Migration(32, 33) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN blind INTEGER DEFAULT 0 NOT NULL")
                }
            }

        private val migration33To34: Migration =
            object : Migration(33, 34) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN anim_url TEXT DEFAULT NULL")
                }
            }

        /**
         * This step is registered along with every step from 2, so 2 is the lowest version that
         * reaches 42 without losing data.
         */
        private val migration34To35 =
            object : Migration(34, 35){
                // The body is empty, so this step changes no table.
                override fun migrate(database: SupportSQLiteDatabase) {

                }
            }

        private val migration35To36 =
            object : Migration(35, 36){
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite accepts NOT NULL before DEFAULT as well as after it. Existing rows
                    // get sub_new 0.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN sub_new INTEGER NOT NULL DEFAULT 0")
                }
            }

        private val migration36To37 =
            object : Migration(36, 37) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // This column is nullable with DEFAULT NULL, so existing rows read NULL, just
                    // as with a column added with no default.
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN previewSquare TEXT DEFAULT NULL")
                }
            }

        private val migration37To38 =
            object : Migration(37, 38){
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("ALTER TABLE resource_status ADD COLUMN designer_name TEXT DEFAULT NULL")
                }
            }

        private val migration38To39 =
            object : Migration(38, 39) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Unlike gift_info's key when it was first created in 8 to 9, id is declared
                    // NOT NULL here. updated_time defaults to 0.
                    database.execSQL("CREATE TABLE IF NOT EXISTS push_gift_info (id TEXT PRIMARY KEY NOT NULL, updated_time INTEGER DEFAULT 0 NOT NULL);")
                }
            }

        private val migration39To40 =
            object : Migration(39, 40) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // lock_color starts at 0 on every existing execute_state row.
                    database.execSQL("ALTER TABLE execute_state ADD COLUMN lock_color INTEGER DEFAULT 0 NOT NULL")
                }
            }

        private val migration40To41 =
            object : Migration(40, 41) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // collected_time is the only INTEGER column allowed to hold NULL and stays
                    // NULL until set. The other counters and opened_at default to 0, and the three
                    // list columns are NOT NULL with no default, so they must be supplied on
                    // insert.
                    database.execSQL("""
                     CREATE TABLE IF NOT EXISTS badge_info (
                     id TEXT DEFAULT "" NOT NULL,
                     name TEXT DEFAULT NULL,
                     description TEXT DEFAULT NULL,
                     img TEXT DEFAULT NULL,
                     img2 TEXT DEFAULT NULL,
                     opened_at INTEGER DEFAULT 0 NOT NULL,
                     hint_reward_count INTEGER DEFAULT 0 NOT NULL,
                     hint_rewarded INTEGER DEFAULT 0 NOT NULL,
                     ad_reward_count INTEGER DEFAULT 0 NOT NULL,
                     ad_rewarded INTEGER DEFAULT 0 NOT NULL,
                     task_id_list TEXT NOT NULL,
                     in_progress_task_id_list TEXT NOT NULL,
                     finished_task_id_list TEXT NOT NULL,
                     collected_time INTEGER DEFAULT NULL,
                     PRIMARY KEY(id)
                     )
                """)
                }
            }

        private val migration41To42: Migration =
            object : Migration(41, 42) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Rows already in iab_info get the default order_id. NOT NULL needs that
                    // DEFAULT for the ALTER to succeed on a table that has rows.
                    database.execSQL("""
                    ALTER TABLE iab_info ADD COLUMN order_id TEXT DEFAULT "" NOT NULL
                """)
                }
            }
    }

}
