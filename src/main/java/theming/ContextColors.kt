package theming

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * The color of a color resource for this context's theme.
 */
fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The color a theme attribute (android.R.attr.textColorPrimary, R.attr.colorway) holds in this
 * context's theme; an attribute that points at a color resource or state list is read through it.
 * An attribute the theme does not set gives 0 (transparent).
 */
fun Context.getColorFromStyleAttribute(attr: Int): Int = themeColorOrNull(attr) ?: 0

/**
 * The color a theme attribute holds, read through a color resource or state list it points at;
 * null when the theme does not set the attribute.
 */
internal fun Context.themeColorOrNull(attr: Int): Int? {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(attr, typedValue, true)) {
        return null
    }
    return if (typedValue.resourceId != 0) {
        ContextCompat.getColor(this, typedValue.resourceId)
    } else {
        typedValue.data
    }
}
