package com.ixvonix.lib

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The ad layer's local database, opened through [openHelper]; [cacheSize] statements are kept
 * prepared. Its schema is empty in this build.
 */
class AppDatabaseDriver(
    private val openHelper: SupportSQLiteOpenHelper,
    database: SupportSQLiteDatabase?,
    val cacheSize: Int
) {
    val database: SupportSQLiteDatabase by lazy { database ?: openHelper.writableDatabase }

    class Callback : SupportSQLiteOpenHelper.Callback(1) {
        override fun onCreate(db: SupportSQLiteDatabase) {}

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
