package drawables

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object DrawableLoader {

    /**
     * Loads through AppCompatResources, so vector drawables load on every API level. A missing
     * resource throws rather than returning null.
     */
    @JvmStatic
    fun load(context: Context, @DrawableRes resId: Int): Drawable {
        return AppCompatResources.getDrawable(context, resId)
            ?: throw Resources.NotFoundException("Drawable resource ID #0x" + Integer.toHexString(resId))
    }
}
