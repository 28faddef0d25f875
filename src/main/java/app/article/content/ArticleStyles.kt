/*
 * Supplies the factbox background style: a pale or dark tint of the primary colour, and a shape
 * with three rounded corners and one cut corner.
 */
package app.article.content

import android.content.Context
import androidx.core.content.ContextCompat
import colors.HslConverter
import com.coventry.telegraph.R
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.model.ArticleUi
import theme.isDarkMode

class ArticleStyles {
    fun resolveAccentColor(articleUi: ArticleUi, context: Context): Int {
        // Keeps the hue and saturation of colorPrimary but fixes the lightness at 0.11 in dark
        // mode and at 0.95 otherwise, which gives a very dark or very pale tint of the same
        // colour.
        val accentColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val hsl = FloatArray(3)
        HslConverter.colorToHsl(accentColor, hsl)
        hsl[2] = if (context.isDarkMode()) {
            0.11f
        } else {
            0.95f
        }
        return HslConverter.hslToColor(hsl)
    }

    /**
     * Only the top-right corner is cut, using cutRadius; the other three corners are rounded using
     * roundedRadius.
     */
    fun buildCornerShape(roundedRadius: Float, cutRadius: Float): ShapeAppearanceModel =
        ShapeAppearanceModel.Builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, roundedRadius)
            .setBottomLeftCorner(CornerFamily.ROUNDED, roundedRadius)
            .setBottomRightCorner(CornerFamily.ROUNDED, roundedRadius)
            .setTopRightCorner(CornerFamily.CUT, cutRadius)
            .build()
}
