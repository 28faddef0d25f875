/*
 * Resolves a drawable and two colors for a colorway by taking resource ids from its values and
 * passing them to lookup functions the caller supplies. The painter does no resource loading of
 * its own.
 */
package colorway

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

class ColorwayWidgetPainter(name: String) {
    private val values: ColorwayValues = DefaultColorwayValues(name)

    fun resolveDrawable(
        context: Context,
        @DrawableRes drawableId: Int,
        getThemedDrawable: (Context, Int, Int) -> Drawable
    ): Drawable {
        // The colorway theme style goes in as the third argument, and the caller's function does
        // the themed lookup.
        return getThemedDrawable(context, drawableId, values.theme())
    }

    fun resolveColorOne(getColorResCompat: (Int) -> Int): Int {
        return getColorResCompat(values.colorOne())
    }

    fun resolveColorTwo(getColorResCompat: (Int) -> Int): Int {
        return getColorResCompat(values.colorTwo())
    }
}
