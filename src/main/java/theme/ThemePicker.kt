/*
 * Shows a single-choice dialog for a light, dark or automatic theme and applies what the user
 * picks. showThemePicker reads the saved mode from ThemeStore and preselects its row. A tap turns
 * the row index into a ThemeMode through ThemeManager.fromValue, hands it to
 * ThemeSelectionListener, and dismisses the dialog. The listener saves the mode, applies it as the
 * AppCompat default night mode and records a matching analytics event. The third row's label
 * depends on the API level: system default from API 29, set-by-battery below it, matching how
 * applyTheme treats SystemDefaultTheme.
 */
package theme

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import app.analytics.AnalyticsModule
import com.coventry.telegraph.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface ThemePicker {
    interface ThemeListener {
        fun onThemeSelected(
            themeMode: ThemeMode
        )
    }

    class ThemePickerDialog : ThemePicker {
        /**
         * Row order must stay light, dark, third option, because the row index is read as a
         * ThemeMode value both when preselecting and when mapping the tap.
         */
        private fun getThemeOptions(context: Context): Array<String?> {
            return if (Build.VERSION.SDK_INT >= 29) {
                getLightDarkSystemOptions(context)
            } else {
                getLightDarkBatteryOptions(context)
            }
        }
        private fun getLightDarkSystemOptions(context: Context): Array<String?> {
            val options = arrayOfNulls<String>(3)
            options[0] = context.resources.getString(R.string.theme_picker_light)
            options[1] = context.resources.getString(R.string.theme_picker_dark)
            options[2] = context.resources.getString(R.string.theme_picker_system_default)
            return options
        }
        private fun getLightDarkBatteryOptions(context: Context): Array<String?> {
            val options = arrayOfNulls<String>(3)
            options[0] = context.resources.getString(R.string.theme_picker_light)
            options[1] = context.resources.getString(R.string.theme_picker_dark)
            options[2] = context.resources.getString(R.string.theme_picker_set_by_battery)
            return options
        }

        /**
         * Index 0 gives LightTheme and 1 gives DarkTheme; 2, or any other index, falls to
         * SystemDefaultTheme through fromValue's else branch.
         */
        private fun onOptionSelected(listener: ThemeListener, di: DialogInterface, i: Int) {
            val result = ThemeManager.fromValue(i)
            listener.onThemeSelected(result)
            di.dismiss()
        }
        fun showThemeDialog(context: Context, currentThemeMode: ThemeMode, listener: ThemeListener) {
            // The negative button has no listener, so cancelling only closes the dialog, and
            // nothing is saved, applied or tracked.
            MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.theme_picker_title)
                    .setNegativeButton(R.string.theme_picker_cancel_btn, null)
                    .setSingleChoiceItems(getThemeOptions(context), currentThemeMode.value
                    ) { di, i -> onOptionSelected(listener, di, i) }
                    .show()
        }
    }

    companion object ThemeAnalytics {
        /**
         * Public pass-through to the private trackTheme; ThemeSelectionListener calls it with the
         * ThemeAnalytics companion itself.
         */
        fun recordTheme(analytics: ThemeAnalytics, analyticsModule: AnalyticsModule, themeMode: ThemeMode) {
            analytics.trackTheme(analyticsModule, themeMode)
        }

        class ThemeSelectionListener(private val themeStore: ThemeStore, private val analyticsModule: AnalyticsModule) : ThemeListener {
            override fun onThemeSelected(themeMode: ThemeMode) {
                themeStore.setThemeMode(themeMode)
                ThemeManager.applyTheme(themeMode)
                recordTheme(ThemeAnalytics, analyticsModule, themeMode)
            }
        }

        /**
         * Sends exactly one theme event, chosen by mode; the sealed class has just these three
         * objects.
         */
        private fun trackTheme(analyticsModule: AnalyticsModule, themeMode: ThemeMode) {
            val theme = analyticsModule.themeEvents()
            if (themeMode == ThemeMode.LightTheme) {
                theme.trackLightTheme()
            } else if (themeMode == ThemeMode.DarkTheme) {
                theme.trackDarkTheme()
            } else if (themeMode == ThemeMode.SystemDefaultTheme) {
                theme.trackSystemDefaultTheme()
            }
        }

        fun showThemePicker(context: Context, analyticsModule: AnalyticsModule) {
            // A new ThemeStore on each call; with nothing saved yet, themeMode is
            // SystemDefaultTheme, so the third row starts checked.
            val themeStore = ThemeStore(context)
            val themeMode = themeStore.themeMode
            val picker = ThemePickerDialog()
            picker.showThemeDialog(context, themeMode, ThemeSelectionListener(themeStore, analyticsModule))
        }
    }
}
