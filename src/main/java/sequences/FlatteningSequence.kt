package sequences

/**
 * A sequence of the elements of the iterators that [iterator] returns for each element of
 * [sequence], once mapped by [transformer]. Each inner iterator is drained before the next
 * element of [sequence] is read.
 */
class FlatteningSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val iterator = sequence.iterator()
        var itemIterator: Iterator<E>? = null

        override fun next(): E {
            if (!ensureItemIterator()) throw NoSuchElementException()
            return itemIterator!!.next()
        }

        override fun hasNext(): Boolean {
            return ensureItemIterator()
        }

        /** Moves on to the next non-empty inner iterator; false when none is left. */
        private fun ensureItemIterator(): Boolean {
            val current = itemIterator
            if (current != null && current.hasNext()) return true
            itemIterator = null
            while (iterator.hasNext()) {
                val element = iterator.next()
                val nextItemIterator = this@FlatteningSequence.iterator(transformer(element))
                if (nextItemIterator.hasNext()) {
                    itemIterator = nextItemIterator
                    return true
                }
            }
            return false
        }
    }
}
