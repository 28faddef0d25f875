/*
 * Holds at most one pending notice message in private SharedPreferences. add overwrites any
 * earlier message, and hasMessage reports whether a value is present. popMessage reads the value
 * and then deletes it, so each message is returned once. On an empty store popMessage returns an
 * empty string, so check hasMessage first.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences

interface NoticeStorage {
    fun hasMessage(): Boolean
    fun add(message: String)
    fun popMessage(): String

    class SharedPrefsNoticeStorage(private val context: Context) : NoticeStorage {

        companion object {
            private const val STORAGE_NAME = "trinity.mirror.noticecentre.storage"
            private const val PROP_MESSAGE = "trinity.mirror.noticecentre.storage.message"
        }

        private val sharedPreferences: SharedPreferences
            get() = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)

        override fun hasMessage(): Boolean = sharedPreferences.getString(PROP_MESSAGE, null) != null

        override fun add(message: String) {
            val editor = sharedPreferences.edit()

            editor.putString(PROP_MESSAGE, message)

            editor.apply()
        }

        // Returns the stored message and removes it from storage.
        override fun popMessage(): String {
            val message = sharedPreferences
                .getString(PROP_MESSAGE, "")!!
            // Putting null removes the key, which makes hasMessage false afterwards. apply updates
            // memory at once and writes to disk later.
            sharedPreferences.edit().putString(PROP_MESSAGE, null).apply()
            return message
        }
    }
}
