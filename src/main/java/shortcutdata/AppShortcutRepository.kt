package shortcutdata

import android.content.Context
import shortcut.AppShortcut
import shortcut.Shortcut
import shortcut.ShortcutRepository
import shortcutsource.ShortcutSource

/**
 * The shortcuts of a [ShortcutSource] in the form the publisher takes. A shortcut without a label
 * is named after the app.
 */
class AppShortcutRepository(
    private val context: Context,
    private val source: ShortcutSource
) : ShortcutRepository {

    override fun getShortcuts() = source.observeShortcuts().map { list -> list.map(::toShortcut) }

    private fun toShortcut(shortcut: AppShortcut) = Shortcut(
        id = shortcut.id,
        name = shortcut.label ?: appName(),
        icon = when (val icon = shortcut.icon) {
            is AppShortcut.ShortcutIcon.BitmapIcon -> Shortcut.ShortcutIcon.Bitmap(icon.bitmap)
        },
        intent = shortcut.intent
    )

    private fun appName(): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
