/*
 * Publishes the repository's shortcuts as the launcher's dynamic shortcuts, and can clear them.
 * refreshShortcuts loads the list, keeps at most the first four, turns each into a ShortcutInfo
 * and sets them on the ShortcutManager. clearShortcuts disables and removes the current dynamic
 * shortcuts. Both do nothing below API 25, the level where ShortcutManager exists.
 */
package shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.coventry.telegraph.R
import common.SchedulerProvider
import timber.log.Timber

class ShortcutPublisher(
    private val context: Context,
    private val repository: ShortcutRepository,
    private val schedulerProvider: SchedulerProvider
) {

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun shortcutManager(): ShortcutManager =
        ContextCompat.getSystemService(context, ShortcutManager::class.java)!!

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun mapIcon(icon: Shortcut.ShortcutIcon): Icon = when (icon) {
        is Shortcut.ShortcutIcon.Bitmap -> Icon.createWithBitmap(icon.bitmap)
        is Shortcut.ShortcutIcon.Drawable -> Icon.createWithResource(context, icon.drawableRes)
    }

    private val Shortcut.asShortcutInfo: ShortcutInfo
        @RequiresApi(Build.VERSION_CODES.N_MR1)
        get() = ShortcutInfo.Builder(context, id)
            .setShortLabel(name)
            .setLongLabel("${context.getString(R.string.shortcut_long_label_prefix)} $name")
            .setIcon(mapIcon(icon))
            .setIntent(intent.setAction(INTENT_ACTION))
            .build()

    private fun mapShortcuts(appShortcuts: List<Shortcut>): List<ShortcutInfo> {
        return appShortcuts
            .take(4)
            .map { it.asShortcutInfo }
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun setDynamicShortcuts(shortcuts: List<ShortcutInfo>) {
        shortcutManager().apply {
            // This replaces the whole dynamic set, so shortcuts absent from the new list
            // disappear.
            dynamicShortcuts = shortcuts
        }
    }

    fun clearShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager().apply {
                // The IDs are read before removal, because removeAllDynamicShortcuts leaves the
                // list empty.
                disableShortcuts(dynamicShortcuts.map { it.id })
                removeAllDynamicShortcuts()
            }
        }
    }

    fun refreshShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            repository.getShortcuts()
                .map { mapShortcuts(it) }
                .compose(schedulerProvider.singleTransformer())
                .subscribe(
                    { setDynamicShortcuts(it) },
                    { Timber.e(it) }
                )
        }
    }

    companion object {
        private const val INTENT_ACTION = "com.jaltevio.shortcuts.action"

        @JvmStatic
        fun isShortcutIntent(intent: Intent): Boolean = INTENT_ACTION == intent.action
    }

}
