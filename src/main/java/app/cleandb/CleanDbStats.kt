/*
 * Keeps the times of the last attempt and last success in a private shared-preferences file. Each
 * getter reads straight from storage, so values outlast the process, and a value never set reads
 * as 0.
 */
package app.cleandb

import android.content.Context
import android.content.SharedPreferences

class CleanDbStats(context: Context) {

    companion object {
        private const val PREFERENCES_NAME = "clean_db_stats"

        private const val LAST_SUCCESS = "last_success"
        private const val LAST_ATTEMPT = "last_attempt"
    }

    /**
     * Opened lazily, so the context is first used on the first property access.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    var lastAttempt: Long
        get() = prefs.getLong(LAST_ATTEMPT, 0L)
        set(lastAttempt) {
            // apply() writes to disk in the background; later getters already see the new value.
            prefs.edit().putLong(LAST_ATTEMPT, lastAttempt).apply()
        }

    var lastSuccess: Long
        get() = prefs.getLong(LAST_SUCCESS, 0L)
        set(lastSuccess) {
            prefs.edit().putLong(LAST_SUCCESS, lastSuccess).apply()
        }
}
