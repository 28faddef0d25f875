package app.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect

/**
 * Dark mode as the context's configuration has it, so it follows both the app's theme choice and
 * the system setting.
 */
object DarkModeUtils {

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * The screen's bounds in pixels, from the display metrics of the context's resources.
     */
    @JvmStatic
    fun getScreenBounds(context: Context): Rect {
        val metrics = context.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
