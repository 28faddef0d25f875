package theme

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Loads drawables under a given theme style, so the theme attributes they use (colors in vector
 * drawables, for example) come from that style rather than the caller's theme.
 */
object ThemeDrawables {

    @JvmStatic
    fun getThemedDrawable(context: Context, @DrawableRes drawableId: Int, @StyleRes themeId: Int): Drawable {
        val themedContext = ContextThemeWrapper(context, themeId)
        return AppCompatResources.getDrawable(themedContext, drawableId)
            ?: throw Resources.NotFoundException("Drawable not found: " + context.resources.getResourceName(drawableId))
    }
}
