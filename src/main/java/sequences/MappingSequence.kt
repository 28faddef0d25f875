package sequences

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 */
class MappingSequence<T, R>(private val sequence: Sequence<T>,
                            private val transformer: (T) -> R) : Sequence<R> {
    /**
     * hasNext only delegates, so the transformer runs once per element, inside next.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }
        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

    /**
     * Returns a sequence yielding all elements yielded from results of [iterator] function
     * being invoked on each element of this sequence.
     *
     * @param iterator: the function is supposed to return an Iterator to the destination sequence
     */
    fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> {
        // Passes the underlying sequence and transformer, not this, so FlatteningSequence applies
        // the mapping itself.
        return FlatteningSequence(sequence, transformer, iterator)
    }

}
