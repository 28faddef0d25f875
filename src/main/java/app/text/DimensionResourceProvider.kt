/*
 * Reads layout sizes from Android dimension resources on each property access, with no caching.
 * The pixel sizes are rounded to whole pixels by getDimensionPixelSize. Screen width is the right
 * edge of the screen bounds.
 */
package app.text

import android.content.Context
import android.util.TypedValue
import app.theme.DarkModeUtils
import com.coventry.telegraph.R

class DimensionResourceProvider(private val context: Context) : DimensionProvider {
    override val subtitle2TextSize: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.textSizeSubtitle2)

    override val viewMargin: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.viewMargin)

    override val paragraphLineSpacing: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph)

    override val paragraphVerticalMargin: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)

    override val largeViewMargin: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)

    override val subtitle2LineSpacing: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.lineSpacingExtraSubtitle2)

    override val body1LetterSpacing: Float
        get() {
            // Reads the raw resource value as a float with no unit conversion, so the resource
            // entry has to hold a plain float.
            val typedValue = TypedValue()
            context.resources.getValue(R.dimen.letterSpacingBody1, typedValue, true)
            return typedValue.float
        }

    override val contentMarginLeft: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left)

    override val screenWidth: Int
        get() = DarkModeUtils.getScreenBounds(context).right
}
