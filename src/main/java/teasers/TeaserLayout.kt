package teasers

import android.graphics.drawable.Drawable

/**
 * App-wide teaser layout settings, set once during application setup.
 */
object TeaserLayout {

    /**
     * @param isTablet whether the tablet teaser layout is used.
     * @param placeholder shown where a teaser has no image.
     * @param isTapTagEnabled the enable_tap_tag_teasers remote flag, read once at setup.
     */
    class Params(
        val isTablet: Boolean,
        private val placeholder: Drawable,
        val isTapTagEnabled: Boolean
    ) {
        /**
         * Each call gives a drawable of its own, so views do not share bounds or tint.
         */
        fun placeholder(): Drawable = placeholder.constantState?.newDrawable()?.mutate() ?: placeholder
    }

    /**
     * Null until application setup has set it. Written from a setup thread, so it is volatile.
     */
    @Volatile
    @JvmStatic
    var params: Params? = null
}
