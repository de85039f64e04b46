package com.ixvonix.lib

import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.PaintingDataBase_Impl

// Each DAO is created lazily on the generated database, guarded by the database's monitor.
class PaintingDataBaseHolder {
    /**
     * Uses double-checked lazy creation: an unlocked read returns an existing DAO, and the check
     * inside the lock stops two threads from each building one. Every getter below uses the same
     * pattern on the same database monitor.
     */
    fun getEmptyRoomDao(): EmptyRoomDao {
        // This only works after getInstance has set sInstancePaintingDB. Reading the lateinit
        // field before then throws.
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._emptyRoomDao?.let { return it }
        synchronized(impl) {
            if (impl._emptyRoomDao == null) {
                impl._emptyRoomDao = EmptyRoomDao_Impl(impl)
            }
            return impl._emptyRoomDao
        }
    }

    fun getRecordDao(): RecordDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._recordDao?.let { return it }
        synchronized(impl) {
            if (impl._recordDao == null) {
                impl._recordDao = RecordDao_Impl(impl)
            }
            return impl._recordDao
        }
    }

    fun getProgressDao(): ProgressDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._progressDao?.let { return it }
        synchronized(impl) {
            if (impl._progressDao == null) {
                impl._progressDao = ProgressDao_Impl(impl)
            }
            return impl._progressDao
        }
    }

    fun getRewardDao(): RewardDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._rewardDao?.let { return it }
        synchronized(impl) {
            if (impl._rewardDao == null) {
                impl._rewardDao = RewardDao_Impl(impl)
            }
            return impl._rewardDao
        }
    }

    fun getTimeDao(): TimeDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._timeDao?.let { return it }
        synchronized(impl) {
            if (impl._timeDao == null) {
                impl._timeDao = TimeDao_Impl(impl)
            }
            return impl._timeDao
        }
    }

    fun getRoomDao(): RoomDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._roomDao?.let { return it }
        synchronized(impl) {
            if (impl._roomDao == null) {
                impl._roomDao = RoomDao_Impl(impl)
            }
            return impl._roomDao
        }
    }

    /**
     * The name does not match the type: this returns the LocalDao held in _localDao.
     */
    fun getPaintingDao(): LocalDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._localDao?.let { return it }
        synchronized(impl) {
            if (impl._localDao == null) {
                impl._localDao = LocalDao_Impl(impl)
            }
            return impl._localDao
        }
    }

    fun getFavoriteDao(): FavoriteDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._favoriteDao?.let { return it }
        synchronized(impl) {
            if (impl._favoriteDao == null) {
                impl._favoriteDao = FavoriteDao_Impl(impl)
            }
            return impl._favoriteDao
        }
    }

    /**
     * The name does not match the type: this returns the ResourceDao held in _resourceDao.
     */
    fun getColorDao(): ResourceDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._resourceDao?.let { return it }
        synchronized(impl) {
            if (impl._resourceDao == null) {
                impl._resourceDao = ResourceDao_Impl(impl)
            }
            return impl._resourceDao
        }
    }

    fun getSessionDao(): SessionDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._sessionDao?.let { return it }
        synchronized(impl) {
            if (impl._sessionDao == null) {
                impl._sessionDao = SessionDao_Impl(impl)
            }
            return impl._sessionDao
        }
    }

    fun getCategoryDao(): CategoryDao {
        val impl = sInstancePaintingDB as PaintingDataBase_Impl
        impl._categoryDao?.let { return it }
        synchronized(impl) {
            if (impl._categoryDao == null) {
                impl._categoryDao = CategoryDao_Impl(impl)
            }
            return impl._categoryDao
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked read in getInstance see a holder that another thread assigned
         * inside the lock.
         */
        @Volatile
        @JvmField
        var instance: PaintingDataBaseHolder? = null

        @Volatile
        lateinit var sInstancePaintingDB: PaintingDataBase

        /**
         * The database is assigned before the holder is published. Any holder this returns
         * therefore has sInstancePaintingDB set for its DAO getters.
         */
        fun getInstance(): PaintingDataBaseHolder {
            instance?.let { return it }
            return synchronized(this) {
                sInstancePaintingDB = PaintingDataBase.getInstance()
                instance = PaintingDataBaseHolder()
                instance as PaintingDataBaseHolder
            }
        }
    }
}
