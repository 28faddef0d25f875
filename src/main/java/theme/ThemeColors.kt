package theme

import android.content.Context
import app.theme.DarkModeUtils

/**
 * The color of a theme attribute or color resource, resolved for the context's theme.
 */
fun getColor(context: Context, id: Int): Int = ColorResolver.resolveColor(context, id)

/**
 * True when the context's configuration is in night mode.
 */
fun Context.isDarkMode(): Boolean = DarkModeUtils.isDarkMode(this)
