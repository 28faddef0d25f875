package theme

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import theming.themeColorOrNull

/**
 * Turns a theme attribute (R.attr.colorOnBackground) or a color resource (R.color.colorSurface)
 * into a color value for the context's theme.
 */
object ColorResolver {

    @JvmStatic
    fun resolveColor(context: Context, id: Int): Int {
        if (context.resources.getResourceTypeName(id) != "attr") {
            return ContextCompat.getColor(context, id)
        }
        return context.themeColorOrNull(id)
            ?: throw Resources.NotFoundException("Theme attribute not set: " + context.resources.getResourceName(id))
    }
}
