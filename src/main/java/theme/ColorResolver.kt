package theme

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat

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
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(id, typedValue, true)) {
            throw Resources.NotFoundException("Theme attribute not set: " + context.resources.getResourceName(id))
        }
        // An attribute that points at a color resource (or a color state list) is read through it.
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    }
}
