package entries

import kotlin.collections.AbstractMutableSet

/**
 * Set of map entries whose membership checks and removals are delegated to entry-based operations.
 */
abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    /**
     * Subclasses decide membership through matchesEntry.
     */
    override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E) = matchesEntry(element)

    /**
     * Removal is left to removeEntry, and its result is returned as is.
     */
    override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
