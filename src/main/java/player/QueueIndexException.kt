/*
 * Reports a rejected queue index step, with the increment, the current index and the queue length.
 */
package player

class QueueIndexException(increment: Int, current: Int, queueLength: Int) : Exception(
    "Cannot increment queue index by $increment. Current=$current queue length=$queueLength"
)
