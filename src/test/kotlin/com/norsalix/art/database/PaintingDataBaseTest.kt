package com.norsalix.art.database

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
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PaintingDataBaseTest {

    // Room refuses queries on the main thread; the app runs them on a background executor too.
    private fun <T> offMain(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(block).get(10, TimeUnit.SECONDS)
        } finally {
            executor.shutdown()
        }
    }

    @Test
    fun savingAPicturesStateAgainReplacesItsProgressAndMovesItBetweenTheMyWorksLists() {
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
        assertEquals(ExecuteState("db-a", "3,1,2", ExecuteStatus.Done.name, 2000L, 3, 9, 1), state)
        assertTrue("db-b" in processing)
        assertFalse("db-a" in processing)
        assertTrue("db-a" in done)
        assertNull(offMain { PaintingDataBaseHolder.getInstance().getRecordDao().getById("db-none") })
    }

    @Test
    fun anUnlockIsFoundForItsPictureAndNotForAnother() {
        val unlocks = offMain {
            val dao = PaintingDataBaseHolder.getInstance().getTimeDao()
            dao.insert(UnlockTaskInfo("db-u", "ad"))
            dao.insert(UnlockTaskInfo("db-u", "diamond"))
            dao.getAll()
        }
        // the list screens' check (TaskClickListener): unlocked = unlockTasks.any { it.taskId == task.id }
        assertEquals(listOf("diamond"), unlocks.filter { it.taskId == "db-u" }.map { it.unlockBy })
        assertFalse(unlocks.any { it.taskId == "db-v" })
    }
}
