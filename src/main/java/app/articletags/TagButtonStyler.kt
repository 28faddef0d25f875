/*
 * The painter argument is ignored, so every painter gets the same standard style attribute, and
 * all-caps is always enabled.
 */
package app.articletags

import androidx.annotation.AttrRes
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R

class TagButtonStyler {
    @AttrRes
    fun getTagButtonStyleAttr(colorwayWidgetPainter: ColorwayWidgetPainter): Int {
        return R.attr.standardTagButtonStyle
    }

    fun isAllCapsEnabled(): Boolean {
        return true
    }
}
