/*
 * Hands out DAO objects from one PaintingDataBase and caches each in a field of
 * PaintingDataBase_Impl, so all callers share one instance per DAO type. getInstance has to run
 * before any getter, because getInstance fills sInstancePaintingDB. A getter called on a holder
 * built some other way finds that lateinit field unset and throws. Every getter follows the same
 * steps: an unlocked read, then a check-and-create under the lock.
 */
package com.ixvonix.lib

import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.PaintingDataBase_Impl

// Each DAO is created lazily on the generated database, guarded by the database's monitor.
class PaintingDataBaseHolder {
    fun getEmptyRoomDao(): AchievementDao {
        // The cast requires the database to be PaintingDataBase_Impl, whose fields hold the cached
        // DAOs.
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        // Fast path: once the DAO exists, it is returned without taking the lock.
        impl._achievmentDao?.let { return it }
        synchronized(impl) {
            // Checked again under the lock, because another thread may have created the DAO
            // between the unlocked read and entering synchronized. Without this check, two DAOs
            // could be built.
            if (impl._achievmentDao == null) {
                impl._achievmentDao = AchievementDao_Impl(impl)
            }
            // Read inside the lock, so the caller gets whichever instance this thread or another
            // one stored.
            return impl._achievmentDao
        }
    }

    fun getRecordDao(): ExecuteStateDao {
        // Same lazy, locked creation as getEmptyRoomDao, here for ExecuteStateDao.
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._executeStateDao?.let { return it }
        synchronized(impl) {
            if (impl._executeStateDao == null) {
                impl._executeStateDao = ExecuteStateDao_Impl(impl)
            }
            return impl._executeStateDao
        }
    }

    fun getProgressDao(): PushGiftDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._pushGiftDao?.let { return it }
        synchronized(impl) {
            if (impl._pushGiftDao == null) {
                impl._pushGiftDao = PushGiftDao_Impl(impl)
            }
            return impl._pushGiftDao
        }
    }

    fun getRewardDao(): BadgeDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._badgeDao?.let { return it }
        synchronized(impl) {
            if (impl._badgeDao == null) {
                impl._badgeDao = BadgeDao_Impl(impl)
            }
            return impl._badgeDao
        }
    }

    fun getTimeDao(): UnlockTaskDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._unLockTaskDao?.let { return it }
        synchronized(impl) {
            if (impl._unLockTaskDao == null) {
                impl._unLockTaskDao = UnlockTaskDao_Impl(impl)
            }
            return impl._unLockTaskDao
        }
    }

    fun getRoomDao(): TaskInfoDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        // Same fast path as above, returning the cached TaskInfoDao.
        impl._taskInfoDao?.let { return it }
        synchronized(impl) {
            if (impl._taskInfoDao == null) {
                impl._taskInfoDao = TaskInfoDao_Impl(impl)
            }
            return impl._taskInfoDao
        }
    }

    /**
     * The name does not match the type: this returns the GiftDao held in _giftDao.
     */
    fun getPaintingDao(): GiftDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._giftDao?.let { return it }
        synchronized(impl) {
            if (impl._giftDao == null) {
                impl._giftDao = GiftDao_Impl(impl)
            }
            return impl._giftDao
        }
    }

    fun getFavoriteDao(): ModuleEventDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._moduleEventDao?.let { return it }
        synchronized(impl) {
            if (impl._moduleEventDao == null) {
                impl._moduleEventDao = ModuleEventDao_Impl(impl)
            }
            return impl._moduleEventDao
        }
    }

    /**
     * The name does not match the type: this returns the ResourceStateDao held in
     * _resourceStatusDao.
     */
    fun getColorDao(): ResourceStateDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._resourceStatusDao?.let { return it }
        synchronized(impl) {
            if (impl._resourceStatusDao == null) {
                impl._resourceStatusDao = ResourceStateDao_Impl(impl)
            }
            return impl._resourceStatusDao
        }
    }

    fun getSessionDao(): ModuleThemeDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._moduleThemeDao?.let { return it }
        synchronized(impl) {
            if (impl._moduleThemeDao == null) {
                impl._moduleThemeDao = ModuleThemeDao_Impl(impl)
            }
            return impl._moduleThemeDao
        }
    }

    fun getCategoryDao(): IabDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._iabDao?.let { return it }
        synchronized(impl) {
            if (impl._iabDao == null) {
                impl._iabDao = IabDao_Impl(impl)
            }
            return impl._iabDao
        }
    }

    companion object {
        /**
         * Volatile, so the unlocked read in getInstance sees a holder published by another thread.
         */
        @Volatile
        @JvmField
        var instance: PaintingDataBaseHolder? = null

        /**
         * Filled by getInstance from PaintingDataBase.instance, and read by every getter.
         */
        @Volatile
        lateinit var sInstancePaintingDB: PaintingDataBase

        fun getInstance(): PaintingDataBaseHolder {
            // Once a holder exists, it is returned without locking.
            instance?.let { return it }
            return synchronized(this) {
                // The database reference is set before the holder is published, so anyone who
                // reaches the holder through instance finds it filled.
                sInstancePaintingDB = PaintingDataBase.instance
                instance = PaintingDataBaseHolder()
                // The field was just assigned, so the cast only turns the nullable field into a
                // non-null result.
                instance as PaintingDataBaseHolder
            }
        }
    }
}
