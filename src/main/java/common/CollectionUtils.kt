package common

import java.util.ArrayDeque
import java.util.Collections

/**
 * Null-safe checks and conversions for collections and strings; null counts as empty.
 */
object CollectionUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = isEmpty(collection)

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = isEmpty(text)

    /**
     * Sorts the list in place; the sort is stable, so equal items keep their order.
     */
    @JvmStatic
    fun <T> sort(comparator: Comparator<in T>, list: MutableList<T>) {
        Collections.sort(list, comparator)
    }

    /**
     * A new deque holding the items in iteration order; null gives an empty deque.
     */
    @JvmStatic
    fun <T> toArrayDeque(items: Collection<T>?): ArrayDeque<T> =
            if (items == null) ArrayDeque() else ArrayDeque(items)

}
