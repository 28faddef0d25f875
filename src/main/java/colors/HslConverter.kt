package colors

import androidx.core.graphics.ColorUtils

/**
 * Converts between ARGB colors and HSL: hue 0..360, saturation and lightness 0..1.
 */
object HslConverter {

    @JvmStatic
    fun colorToHsl(color: Int, outHsl: FloatArray) {
        ColorUtils.colorToHSL(color, outHsl)
    }

    /** The result is opaque. */
    @JvmStatic
    fun hslToColor(hsl: FloatArray): Int = ColorUtils.HSLToColor(hsl)
}
