package resources

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

/**
 * Resource look-ups that work on every API level.
 */
object ResourceCompat {

    /**
     * The colour resolved against the given theme, for colours that refer to theme attributes.
     */
    @JvmStatic
    @ColorInt
    fun getColor(resources: Resources, @ColorRes id: Int, theme: Resources.Theme?): Int =
            ResourcesCompat.getColor(resources, id, theme)
}
