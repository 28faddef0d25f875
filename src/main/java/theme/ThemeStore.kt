/*
 * Persists the theme choice as an int in the default shared preferences. With nothing stored, or
 * an unrecognised int, reading yields SystemDefaultTheme through fromValue.
 */
package theme

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class ThemeStore(private val context: Context) {
    val themeMode: ThemeMode
        get() = ThemeManager.fromValue(preferences.getInt(THEME_PREF, ThemeMode.SystemDefaultTheme.value))

    fun setThemeMode(mode: ThemeMode) {
        preferences.edit().putInt(THEME_PREF, mode.value).apply()
    }

    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object {
        private const val THEME_PREF = "theme_pref"
    }
}
