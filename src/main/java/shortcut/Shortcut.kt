/*
 * Holds an app shortcut's ID, name, icon and intent; the icon is either a drawable resource or a
 * bitmap.
 */
package shortcut

import android.content.Intent
import androidx.annotation.DrawableRes

data class Shortcut(
    val id: String,
    val name: String,
    val icon: ShortcutIcon,
    val intent: Intent
) {
    sealed class ShortcutIcon {
        data class Drawable(@DrawableRes val drawableRes: Int) : ShortcutIcon()
        data class Bitmap(val bitmap: android.graphics.Bitmap) : ShortcutIcon()
    }
}
