package sequences

/**
 * A sequence which returns elements from the underlying [sequence] as long as they match the given [predicate];
 * it ends at the first element that doesn't match.
 */
class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    /**
     * Each call starts a fresh pass over the underlying sequence, and each iterator keeps its own
     * state.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var nextState: Int =
            -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Pulls at most one item. A non-matching or missing item sets state 0, which is never
        // reset, so the sequence ends for good.
        private fun calcNext() {
            if (iterator.hasNext()) {
                val item =
                    iterator.next()
                if (predicate(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            // Cleared so the iterator does not keep a reference to the element it has handed out.
            nextItem = null
            @Suppress("UNCHECKED_CAST")
            nextState = -1
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
