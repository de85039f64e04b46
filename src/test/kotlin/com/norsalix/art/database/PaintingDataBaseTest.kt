/*
 * Checks the Room database through its DAOs in three cases: saving a record again under the same
 * id, looking up unlocks by picture, and opening a file left by an install at schema version 33.
 * Every DAO call goes through offMain on a one-shot worker thread. The cases share the database
 * singleton behind PaintingDataBaseHolder, so rows from one case can outlive it, and each case
 * uses its own ids. The migration case closes and clears that singleton first, so its hand-built
 * file is the one opened.
 */
package com.norsalix.art.database

import android.database.sqlite.SQLiteDatabase
import com.ixvonix.lib.PaintingDataBaseHolder
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PaintingDataBaseTest {

    // Room refuses queries on the main thread; the app runs them on a background executor too.
    private fun <T> offMain(block: () -> T): T {
        // Each call gets a fresh single-thread executor, and finally shuts it down even when the
        // block throws. get waits at most 10 s: an overrun raises TimeoutException, and an
        // exception from the block comes back wrapped in ExecutionException.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(block).get(10, TimeUnit.SECONDS)
        } finally {
            executor.shutdown()
        }
    }

    @Test
    fun savingAPicturesStateAgainReplacesItsProgressAndMovesItBetweenTheMyWorksLists() {
        // The Triple is destructured into the saved row and the task ids of the Processing and
        // Done lists.
        val (state, processing, done) = offMain {
            val dao = PaintingDataBaseHolder.getInstance().getRecordDao()
            dao.insert(ExecuteState("db-a", "3", ExecuteStatus.Processing.name, 1000L, 3, 5, 0))
            dao.insert(ExecuteState("db-b", "1", ExecuteStatus.Processing.name, 1000L, 2, 5, 0))
            // the painting screen saves the same task again when the last region is painted
            dao.insert(ExecuteState("db-a", "3,1,2", ExecuteStatus.Done.name, 2000L, 3, 9, 1))
            Triple(
                dao.getById("db-a"),
                dao.getByStatus(ExecuteStatus.Processing.name).map { it.taskId },
                dao.getByStatus(ExecuteStatus.Done.name).map { it.taskId }
            )
        }
        // This relies on value equality of ExecuteState, so every field of the replacing insert is
        // pinned, down to the last three numbers.
        assertEquals(ExecuteState("db-a", "3,1,2", ExecuteStatus.Done.name, 2000L, 3, 9, 1), state)
        assertTrue("db-b" in processing)
        assertFalse("db-a" in processing)
        assertTrue("db-a" in done)
        // An unknown id gives null rather than an exception.
        assertNull(offMain { PaintingDataBaseHolder.getInstance().getRecordDao().getById("db-none") })
    }

    @Test
    fun anUnlockIsFoundForItsPictureAndNotForAnother() {
        val unlocks = offMain {
            val dao = PaintingDataBaseHolder.getInstance().getTimeDao()
            dao.insert(UnlockTaskInfo("db-u", "ad"))
            // In the old schema below, unlock_task_info is keyed on the picture id alone, so this
            // second insert replaces the first and only diamond is left.
            dao.insert(UnlockTaskInfo("db-u", "diamond"))
            dao.getAll()
        }
        // the list screens' check (TaskClickListener): unlocked = unlockTasks.any { it.taskId == task.id }
        assertEquals(listOf("diamond"), unlocks.filter { it.taskId == "db-u" }.map { it.unlockBy })
        // A picture with no row counts as locked.
        assertFalse(unlocks.any { it.taskId == "db-v" })
    }

    @Test
    fun anInstallUpdatedFromSchema33KeepsItsProgressAndPurchases() {
        // An earlier case in this JVM may have built the singleton on its own files: drop it, so
        // this one opens the file below as a freshly started process of the updated app would.
        PaintingDataBase::class.java.getDeclaredField("INSTANCE").run {
            // Reads the private INSTANCE field by reflection and closes any open database before
            // clearing it, so the next getInstance has to open the file again.
            isAccessible = true
            (get(null) as PaintingDataBase?)?.close()
            set(null, null)
        }
        // The holder's own reference is also set to null, so getInstance below starts from
        // scratch.
        PaintingDataBaseHolder.instance = null
        // the file an install at schema 33 left: the v42 tables minus what steps 34..41 add
        val file = RuntimeEnvironment.getApplication().getDatabasePath("painting_task.db")
        file.parentFile!!.mkdirs()
        // use closes this plain SQLite handle before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            listOf(
                "achievement_info (id INTEGER NOT NULL PRIMARY KEY, achieve_achieve_data_set TEXT NOT NULL, collect_level INTEGER NOT NULL)",
                "execute_state (id TEXT NOT NULL PRIMARY KEY, executed_regions TEXT NOT NULL, status TEXT NOT NULL, updated_time INTEGER NOT NULL, section_count INTEGER NOT NULL, seconds INTEGER NOT NULL)",
                "gift_info (id TEXT NOT NULL PRIMARY KEY, updated_time INTEGER NOT NULL)",
                "resource_status (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, preview TEXT NOT NULL, previewClean TEXT, previewFinish TEXT, finish TEXT, url TEXT, status TEXT, parent_theme_id TEXT, is_collect INTEGER, collect_time INTEGER, sub_script INTEGER NOT NULL, task_type INTEGER NOT NULL, preview_animation TEXT, show_gray INTEGER NOT NULL, unit_price INTEGER NOT NULL, music TEXT, remove_watermark INTEGER NOT NULL, created_at INTEGER NOT NULL, likes INTEGER NOT NULL, owner TEXT, ugc_reported INTEGER NOT NULL, ugc_liked INTEGER NOT NULL, ugc_own INTEGER NOT NULL, blind INTEGER NOT NULL)",
                "task_info (id TEXT NOT NULL PRIMARY KEY, task_list_key TEXT, daily_tag INTEGER NOT NULL, is_module INTEGER NOT NULL, is_ugc INTEGER NOT NULL)",
                "module_theme_info (id TEXT NOT NULL PRIMARY KEY, task_id_list TEXT NOT NULL)",
                "unlock_task_info (id TEXT NOT NULL PRIMARY KEY, unlock_by TEXT)",
                "module_event_info (id TEXT NOT NULL PRIMARY KEY, task_id_list TEXT NOT NULL, claimed_reward_list TEXT NOT NULL)",
                "iab_info (sku_id TEXT NOT NULL PRIMARY KEY, purchase_token TEXT NOT NULL, auto_renewing INTEGER NOT NULL, purchase_state INTEGER NOT NULL)"
            ).forEach { db.execSQL("CREATE TABLE $it") }
            // Six values for the six columns of the old execute_state. There is no seventh column
            // yet, and the assertion below expects it to read back as 0 after the update.
            db.execSQL("INSERT INTO execute_state VALUES ('v33-a', '3,1', '${ExecuteStatus.Processing.name}', 1000, 5, 42)")
            db.execSQL("INSERT INTO iab_info VALUES ('no_ads', 'token-1', 0, 1)")
            // Room compares this user_version with its own schema version when it opens the file,
            // so this is what makes it run the steps from 33 onward.
            db.version = 33
        }
        val (state, skus) = offMain {
            val holder = PaintingDataBaseHolder.getInstance()
            val state = holder.getRecordDao().getById("v33-a")
            // iab_info is read with a raw query on the opened database. The cursor is walked with
            // generateSequence until moveToNext returns false, and use closes it.
            state to PaintingDataBase.instance.query("SELECT sku_id FROM iab_info", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }
        // The row keeps all its old values and gains 0 in the column the update added.
        assertEquals(ExecuteState("v33-a", "3,1", ExecuteStatus.Processing.name, 1000L, 5, 42, 0), state)
        assertEquals(listOf("no_ads"), skus)
    }
}
