/*
 * Declares a Room database for bookmarks that exposes a SavedItemDao, along with the database file
 * name and a migration from schema version 2 to 3.
 */
package com.solrodor.news.bookmarks.data

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import storage.SavedItemDao

abstract class BookmarksDatabase : RoomDatabase() {

    abstract fun bookmarkDao(): SavedItemDao

    companion object {

        const val BOOKMARKS_DB = "bookmarks.db"

        /**
         * migrate runs no statements, so a version 2 file opens as version 3 with its tables
         * unchanged.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes are needed for this migration.
            }
        }
    }
}
