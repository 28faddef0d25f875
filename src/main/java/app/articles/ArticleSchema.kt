/*
 * Exposes the article table's create and upgrade steps as static entry points that forward to
 * ArticleStore's companion functions.
 */
package app.articles

import android.database.sqlite.SQLiteDatabase

object ArticleSchema {

    @JvmStatic
    fun createSchema(database: SQLiteDatabase) {
       ArticleStore.createSchema(database)
    }


    @JvmStatic
    fun upgradeSchema(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        ArticleStore.upgradeSchema(database, oldVersion, newVersion)
    }

}
