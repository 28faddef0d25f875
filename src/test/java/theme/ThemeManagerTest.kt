/*
 * Checks that ThemeManager.fromValue maps a stored theme value to a mode and applyTheme sets
 * AppCompatDelegate's default night mode from it: dark gives MODE_NIGHT_YES, light gives
 * MODE_NIGHT_NO.
 */
package theme

import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {

    @Test
    fun storedValueSetsTheNightMode() {
        ThemeManager.applyTheme(ThemeManager.fromValue(ThemeMode.DarkTheme.value))
        // The default night mode is process-wide, so each assertion depends on the applyTheme call
        // just before it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        ThemeManager.applyTheme(ThemeManager.fromValue(ThemeMode.LightTheme.value))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        // An unknown stored value follows the system, which API 29+ can do itself.
        ThemeManager.applyTheme(ThemeManager.fromValue(7))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
