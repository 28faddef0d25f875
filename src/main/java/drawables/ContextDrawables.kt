package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Drawables from a context, vector drawables included, on every API level.
 */
object ContextDrawables {

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
