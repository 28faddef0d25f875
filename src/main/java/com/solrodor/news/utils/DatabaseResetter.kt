/*
 * Deletes the app's cached database when a stored reset marker differs from a fixed constant, then
 * stores that constant so the deletion is not repeated. The companion's create wires the three
 * small interfaces to user preferences, the database helper and Crashlytics, and tests can pass
 * their own implementations instead. resetDatabaseIfNeeded is the only entry point: it checks
 * whether the database file exists, compares the marker and, on a mismatch, deletes the file,
 * stores the constant, logs the time taken and reports the reset as a non-fatal exception.
 */
package com.solrodor.news.utils

import android.content.Context
import app.cache2.MirrorDatabaseHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import app.common.AppPreferences as UserPrefManager

class DatabaseResetter(
    private val prefs: ResetVersionStore,
    private val dbWrapper: DatabaseFile,
    private val crashlyticsLogger: CrashReporter
) {
    /**
     * Never thrown here; it only carries the reset message to the crash reporter so each reset
     * shows up as a non-fatal report.
     */
    class DatabaseResetException(msg: String) : Exception(msg)

    interface ResetVersionStore {
        fun getLastResetVersion(): Int
        fun setLastResetVersion(appVersion: Int)
    }

    interface DatabaseFile {
        fun exists(): Boolean
        fun delete()
    }

    interface CrashReporter {
        fun recordException2(throwable: Throwable)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, userPrefManager: UserPrefManager): DatabaseResetter {
            val store = object : ResetVersionStore {
                override fun getLastResetVersion(): Int {
                    return userPrefManager.getResetBelowAppCode()
                }

                override fun setLastResetVersion(appVersion: Int) {
                    userPrefManager.setResetBelowAppCode(appVersion)
                }
            }
            val db = object : DatabaseFile {
                override fun exists(): Boolean {
                    return MirrorDatabaseHelper.databaseExists(context)
                }

                override fun delete() {
                    MirrorDatabaseHelper.deleteDatabase(context)
                }
            }
            val reporter = object : CrashReporter {
                override fun recordException2(throwable: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }
            return DatabaseResetter(store, db, reporter)
        }
    }

    fun resetDatabaseIfNeeded() {
        val doNotResetBelowThisVersion = 232

        // With no database there is nothing to delete, so the marker is stored right away and a
        // database created later is not wiped on the next call.
        if (!dbWrapper.exists()) {
            Logger.debug("Database does not exists, no need to reset.")
            prefs.setLastResetVersion(doNotResetBelowThisVersion)
        } else {
            val lastResetVersion = prefs.getLastResetVersion()

            // The check is equality, not less-than: a stored 231 or 300 both differ from 232 and
            // lead to a delete, while only 232 skips it.
            if (lastResetVersion == doNotResetBelowThisVersion) {
                Logger.info("Database already reset. (" + "lastResetVersion=" + lastResetVersion + ")")
            } else {
                val start = System.currentTimeMillis()
                // The delete runs before the marker is stored, so a delete that throws leaves the
                // old marker and the next call tries again.
                dbWrapper.delete()
                prefs.setLastResetVersion(doNotResetBelowThisVersion)
                val time = System.currentTimeMillis() - start

                val message = "Database reset in " + time + "ms, " +
                        "due to trouble with appVersion " + doNotResetBelowThisVersion + ", " +
                        "lastResetVersion=" + lastResetVersion

                Logger.info(message)
                crashlyticsLogger.recordException2(DatabaseResetException(message))
            }
        }
    }
}
