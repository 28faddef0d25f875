package featurediscovery

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences of the feature-discovery hints: which hints have been displayed, and when the
 * last one was.
 */
class FlavorConfig(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isDisplayed(featureId: Int): Boolean = prefs.getBoolean(displayedKey(featureId), false)

    fun setDisplayed(featureId: Int) {
        prefs.edit().putBoolean(displayedKey(featureId), true).apply()
    }

    /**
     * Epoch milliseconds of the last hint displayed; 0 when none has been.
     */
    var lastDisplayTime: Long
        get() = prefs.getLong(KEY_LAST_DISPLAY_TIME, 0L)
        set(value) {
            prefs.edit().putLong(KEY_LAST_DISPLAY_TIME, value).apply()
        }

    private fun displayedKey(featureId: Int) = KEY_DISPLAYED_PREFIX + featureId

    private companion object {
        const val PREFS_NAME = "feature_discovery"
        const val KEY_DISPLAYED_PREFIX = "feature_displayed_"
        const val KEY_LAST_DISPLAY_TIME = "feature_last_display_time"
    }
}
