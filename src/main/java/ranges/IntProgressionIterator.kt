/*
 * Iterates from first toward last by step, and stops after it has returned last once.
 */
package ranges

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasNextElement: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNextElement) first else last

    override fun hasNext(): Boolean = hasNextElement

    override fun nextInt(): Int {
        val value = next
        // Reaching last ends the iteration. An empty progression starts here with hasNextElement
        // false, so nextInt throws.
        if (value == last) {
            if (!hasNextElement) throw NoSuchElementException()
            hasNextElement = false
        }
        else {
            next += step
        }
        return value
    }
}
