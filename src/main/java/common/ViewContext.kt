package common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

private const val TABLET_MIN_WIDTH_DP = 600
private const val DEFAULT_BAR_HEIGHT_DP = 56

/**
 * The activity this view lives in, found by unwrapping its context; null when the view is not
 * attached to one (an application context, for example).
 */
fun View.findActivity(): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

/**
 * Tablets are devices whose smallest side is at least 600dp, as with the sw600dp qualifier.
 */
fun Resources.isTablet(): Boolean = configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

/**
 * The theme's actionBarSize in pixels, or the Material default of 56dp when the theme has none.
 */
fun Resources.getActionBarHeight(theme: Resources.Theme): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        TypedValue.complexToDimensionPixelSize(value.data, displayMetrics)
    } else {
        (DEFAULT_BAR_HEIGHT_DP * displayMetrics.density).roundToInt()
    }
}

/**
 * Toolbars take the action bar height of the theme.
 */
fun Resources.getToolbarHeight(theme: Resources.Theme): Int = getActionBarHeight(theme)

/**
 * True while a view animation set on this view has started and not yet ended.
 */
fun View.isAnimating(): Boolean {
    val animation = animation ?: return false
    return animation.hasStarted() && !animation.hasEnded()
}
