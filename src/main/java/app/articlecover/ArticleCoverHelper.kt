/*
 * Holds the shared pieces behind a cover view: rounded-corner and center-crop transformations
 * built once from the image corner radius dimension, and a placeholder provider that stays null
 * until bindLoader. Both placeholder methods return null while no provider is bound. bindCredit
 * switches the caption padding depending on whether a credit exists.
 */
package app.articlecover

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.coventry.telegraph.R
import com.solrodor.news.utils.PlaceholderProvider
import com.solrodor.news.utils.PlaceholderSizeEstimator
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import ui.shape.CornerType

class ArticleCoverHelper(private val context: Context, private val logTag: String) {
    private var placeholderLoader: PlaceholderProvider? = null
    /**
     * Passed to the provider on every createPlaceholder call.
     */
    private val placeholderKeyGenerator = PlaceholderSizeEstimator.DisplayWidthSizeEstimator()
    private val cornersRadius: Int = context.resources.getDimensionPixelSize(R.dimen.imageCornerRadius)
    /**
     * One instance is kept per corner style and reused by every request; the zero-radius instance
     * stands for no rounding.
     */
    private val cornersTransformation = RoundedCornersTransformation(cornersRadius, 0, RoundedCornersTransformation.CornerType.ALL)
    private val topCornersTransformation = RoundedCornersTransformation(cornersRadius, 0, RoundedCornersTransformation.CornerType.TOP)
    private val noCornersTransformation = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)
    private val centerCropRequestOptions = CenterCrop()

    /**
     * Any CornerType other than AllCorners or TopCorners gets the no-rounding transformation.
     */
    fun getCornerTransformation(cornerType: CornerType): RoundedCornersTransformation = when (cornerType) {
        is CornerType.AllCorners -> cornersTransformation
        is CornerType.TopCorners -> topCornersTransformation
        else -> noCornersTransformation
    }

    fun getCenterCropTransformation(): CenterCrop = centerCropRequestOptions

    fun getDefaultPlaceholder(): Drawable? = placeholderLoader?.getPlaceholder(context.resources, context.theme)

    /**
     * Fills the placeholder with the surface-variant color and passes the tag, size estimator and
     * pixel radius as a Float along with the requested size.
     */
    fun createDrawable(width: Int, height: Int, cornerType: CornerType): Drawable? =
            placeholderLoader?.createPlaceholder(
                    context,
                    logTag,
                    width,
                    height,
                    placeholderKeyGenerator,
                    R.color.colorSurfaceVariant,
                    cornerType,
                    cornersRadius.toFloat()
            )

    /**
     * A non-null credit requires a non-null creditTextView. With a credit, the caption gets
     * padding 0; without one, it is padded by viewMargin on all four sides.
     */
    fun bindCredit(captionTextView: TextView?, creditTextView: TextView?, credit: String?) {
        if (credit != null) {
            creditTextView!!.text = context.resources.getString(R.string.article_detail_credit, credit)
            creditTextView.visibility = View.VISIBLE
            setupTextViewPadding(captionTextView, 0)
        } else {
            creditTextView?.visibility = View.GONE
            val defaultMargin = context.resources.getDimensionPixelSize(R.dimen.viewMargin)
            setupTextViewPadding(captionTextView, defaultMargin)
        }
    }

    private fun setupTextViewPadding(textView: TextView?, padding: Int) {
        textView?.setPadding(padding, padding, padding, padding)
    }

    /**
     * Replaces any earlier provider; a null loader clears it and binds nothing.
     */
    fun bindLoader(loader: PlaceholderProvider?, placeholderView: View) {
        placeholderLoader = loader
        loader?.bindPlaceholder(logTag, placeholderView)
    }
}
