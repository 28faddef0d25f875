/*
 * Supplies pixel sizes for placeholder images when the real size is unknown. The default estimator
 * returns a fixed large logo size from dimension resources. When given a positive width and
 * height, the display-width variant keeps their aspect ratio but stretches the width to the screen
 * width minus article margins; otherwise it falls back to the default.
 */
package com.solrodor.news.utils

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager
import com.coventry.telegraph.R

/**
 * Given a size input, tries to generate a more accurate size estimate
 */
interface PlaceholderSizeEstimator {

    /**
     * Returns [width, height] in pixels.
     */
    fun estimateSize(context: Context, width: Int, height: Int): IntArray

    open class DefaultSizeEstimator: PlaceholderSizeEstimator {
        override fun estimateSize(context: Context, width: Int, height: Int): IntArray {
            return intArrayOf(
                    context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
                    context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))
        }
    }

    class DisplayWidthSizeEstimator : DefaultSizeEstimator() {
        @Suppress("DEPRECATION")
        override fun estimateSize(context: Context, width: Int, height: Int): IntArray =
            if (width > 0 && height > 0) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // From Android R the width comes from the current window bounds; older releases
                // read it from the default display's metrics.
                val displayWidth = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    val windowMetrics = windowManager.currentWindowMetrics
                    val displayRect = windowMetrics.bounds
                    displayRect.width()
                } else {
                    // Raw height and width of the display
                    val size = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(size)
                    val displayRect = Rect(0, 0, size.widthPixels, size.heightPixels)
                    size.widthPixels
                }
                // Example: display 1080, cover margin 16 taken twice, content margins 24 and 24
                // gives 1080 - 32 - 48 = 1000 pixels.
                val availableWidth = displayWidth -
                    context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                    context.resources.getDimensionPixelSize(R.dimen.article_cover_element_margin) -
                    context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left) -
                    context.resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_right)
                // Example: width 400 and height 300 give 1000 * 300 / 400 = 750; integer division
                // drops any remainder.
                intArrayOf(availableWidth, availableWidth * height / width)
            } else {
                super.estimateSize(context, width, height)
            }
    }
}
