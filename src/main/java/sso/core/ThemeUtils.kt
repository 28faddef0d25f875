/*
 * Stateless theme helpers that read a color from a theme attribute, detect night mode and tint a
 * toolbar's icons with the theme's primary color.
 */
package sso.core

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.widget.Toolbar
import sso.R

object ThemeUtils {
    fun resolveColor(context: Context, attrRes: Int): Int {
        // The attribute is read from the context's theme, and the finally block recycles the typed
        // array even if getColor throws.
        val a = context.obtainStyledAttributes(null, intArrayOf(attrRes))
        return try {
            // Falls back to magenta when the attribute is not set
            a.getColor(0, -0xff01)
        } finally {
            a.recycle()
        }
    }

    fun isDarkMode(context: Context): Boolean {
        val config = context.resources.configuration
        // Only the night bits of uiMode are compared, so undefined or unset night modes count as
        // light.
        return (config.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }

    fun tintToolbarIcons(toolbar: Toolbar) {
        val context = toolbar.context
        val navIcon = toolbar.navigationIcon
        val overflowIcon = toolbar.overflowIcon

        val filter = PorterDuffColorFilter(
            resolveColor(context, R.attr.colorPrimary),
            PorterDuff.Mode.SRC_ATOP
        )

        // Either icon may be null when the toolbar has none; the safe calls skip it, and both
        // drawables share one filter instance.
        navIcon?.colorFilter = filter
        overflowIcon?.colorFilter = filter
    }
}
