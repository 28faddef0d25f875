package theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    /**
     * Dark mode support by API level:
     * * below API 29: dark mode is regulated by battery saving preferences
     * * API 29 and above: dark mode is regulated by system theme preferences
     * */
    @SuppressLint("WrongConstant")
    @JvmStatic
    fun applyTheme(themePref: ThemeMode) {
        if (themePref == ThemeMode.LightTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        } else if (themePref == ThemeMode.DarkTheme) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else if (themePref == ThemeMode.SystemDefaultTheme) {
            // MODE_NIGHT_FOLLOW_SYSTEM needs API 29. Older devices fall back to battery-saver
            // control.
            if (Build.VERSION.SDK_INT >= 29) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
    }

    /**
     * Any value other than the light or dark value, including unexpected stored values, maps to
     * SystemDefaultTheme.
     */
    fun fromValue(i: Int): ThemeMode {
        return when (i) {
            ThemeMode.LightTheme.value -> ThemeMode.LightTheme
            ThemeMode.DarkTheme.value -> ThemeMode.DarkTheme
            else -> ThemeMode.SystemDefaultTheme
        }
    }
}
