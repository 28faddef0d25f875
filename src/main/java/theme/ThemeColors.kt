package theme

import android.content.Context
import android.content.res.Configuration

/**
 * The color of a theme attribute or color resource, resolved for the context's theme.
 */
fun getColor(context: Context, id: Int): Int = ColorResolver.resolveColor(context, id)

/**
 * True when the context's configuration is in night mode.
 */
fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
