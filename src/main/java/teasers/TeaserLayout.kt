package teasers

import android.graphics.drawable.Drawable

/**
 * App-wide teaser layout settings, set once during application setup.
 */
object TeaserLayout {

    /**
     * @param isTablet whether the tablet teaser layout is used.
     * @param placeholder drawn while a teaser image loads, and where a teaser has none.
     * @param isTapTagEnabled the enable_tap_tag_teasers remote flag, read once at setup.
     */
    class Params(
        val isTablet: Boolean,
        val placeholder: Drawable,
        val isTapTagEnabled: Boolean
    )

    /**
     * Null until application setup has set it. Written from a setup thread, so it is volatile.
     */
    @Volatile
    @JvmStatic
    var params: Params? = null
}
