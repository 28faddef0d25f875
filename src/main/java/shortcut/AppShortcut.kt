package shortcut

import android.content.Intent

/**
 * A launcher shortcut as a provider builds it: its id, label, icon and the intent it opens.
 */
data class AppShortcut(
    val id: String,
    val label: String?,
    val icon: ShortcutIcon,
    val intent: Intent
) {
    sealed class ShortcutIcon {
        data class BitmapIcon(val bitmap: android.graphics.Bitmap) : ShortcutIcon()
    }
}
