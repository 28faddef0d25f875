/*
 * Supplies the shortcut list as a Single that emits it once.
 */
package shortcut

import io.reactivex.Single

interface ShortcutRepository {
    fun getShortcuts(): Single<List<Shortcut>>
}
