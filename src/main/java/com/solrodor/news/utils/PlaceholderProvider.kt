package com.solrodor.news.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.coventry.telegraph.R
import resources.ResourceCompat
import ui.shape.CornerType

/**
 * Contract for a provider capable of creating placeholder drawables for image views
 *
 */
interface PlaceholderProvider {

    /**
     * Create a [Drawable] for a given view id with a given solid colour
     *
     * @param context Android Context
     * @param viewId Id of the view that the place holder is created for
     * @param width width of the view
     * @param height height of the view
     * @param placeholderSizeEstimator used to estimate the size when the view width or the given size is unknown
     * @param color Colour resource to fill the background with
     * @param cornersType Corner to round
     * @param radius Round to apply
     * @return The drawable with the shape colour and background
     */
    fun createPlaceholder(context: Context, viewId: String, width: Int, height: Int,
                          placeholderSizeEstimator: PlaceholderSizeEstimator, color: Int, cornersType: CornerType, radius: Float): Drawable

    /**
     * Create the default placeholder [Drawable]
     *
     * @param res Android Resources
     * @param theme current Theme of the context
     * @return The default placeholder Drawable
     */
    fun getPlaceholder(res: Resources, theme: Resources.Theme): Drawable

    /**
     * Register a view so its width can be used for placeholders with the given view ID
     *
     * @param viewId id of the view to register
     * @param view The view whose width is used
     */
    fun bindPlaceholder(viewId: String, view: View)

    /**
     * Widths come from views registered through bindPlaceholder under the same viewId.
     */
    class PlaceholderFactory(private val viewWidthProvider: ViewWidthResolver) : PlaceholderProvider {

        override fun createPlaceholder(context: Context, viewId: String, width: Int, height: Int, placeholderSizeEstimator: PlaceholderSizeEstimator, color: Int, cornersType: CornerType, radius: Float): Drawable {
            // color is a resource ID, resolved here to an ARGB value.
            val colour = ContextCompat.getColor(context, color)
            val viewWidth = viewWidthProvider.getViewWidth(context.resources, viewId)
            val size = computeSize(context, viewWidth, width, height, placeholderSizeEstimator)
            // size holds width at index 0 and height at index 1.
            return createDrawable(colour, size[0], size[1], cornersType, radius)
        }

        private fun computeSize(context: Context, viewWidth: Int, width: Int, height: Int, placeholderSizeEstimator: PlaceholderSizeEstimator): IntArray {
            return when {
                // This keeps the source aspect ratio at the view's width, with the integer result
                // truncated. E.g. 1200x800 at viewWidth 360 gives 360x240. A non-positive width is
                // never used as a divisor.
                width > 0 && height > 0 && viewWidth > 0 -> intArrayOf(viewWidth, viewWidth * height / width)
                else -> placeholderSizeEstimator.estimateSize(context, width, height)
            }
        }

        /**
         * Creates a solid colour Drawable with given colour, corners and radius
         *
         * @param color Colour to fill the background with
         * @param width width of the view
         * @param height height of the view
         * @param cornersType Corner to round
         * @param radius Round to apply
         * @return The Drawable with the shape colour and background
         */
        private fun createDrawable(color: Int, width: Int, height: Int, cornersType: CornerType, radius: Float): Drawable {
            val drawable = GradientDrawable()
            drawable.setColor(color)
                // The intrinsic size lets the placeholder occupy the final image's space before it
                // loads.
                drawable.setSize(width, height)
                // The corner radii array comes from CornerType for the requested corners and
                // radius.
                drawable.cornerRadii = CornerType.createRadii(cornersType, radius)
            return drawable
        }

        override fun bindPlaceholder(viewId: String, view: View) {
            // Registering the view lets later createPlaceholder calls with this viewId use its
            // width.
            viewWidthProvider.observeViewWidth(viewId, view)
        }

        // The default placeholder uses the same large-logo dimensions as DefaultSizeEstimator,
        // square-cornered, in the theme's surface variant colour.
        override fun getPlaceholder(res: Resources, theme: Resources.Theme): Drawable {
            val backgroundDrawableColour = ResourceCompat.getColor(res, R.color.colorSurfaceVariant, theme)
            val backgroundDrawableWidth = res.getDimensionPixelSize(R.dimen.placeholder_logo_large_width)
            val backgroundDrawableHeight = res.getDimensionPixelSize(R.dimen.placeholder_logo_large_height)
            return createDrawable(backgroundDrawableColour, backgroundDrawableWidth, backgroundDrawableHeight, CornerType.NoCorners, 0f)
        }
    }
}
