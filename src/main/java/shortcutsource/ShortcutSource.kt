package shortcutsource

import io.reactivex.Single
import shortcut.AppShortcut

/**
 * Where the app's launcher shortcuts come from (the selected topics). Each subscription reads the
 * current list.
 */
interface ShortcutSource {
    fun observeShortcuts(): Single<List<AppShortcut>>
}
