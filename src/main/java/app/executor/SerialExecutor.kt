package app.executor

import com.facebook.FacebookSdk
import com.facebook.FacebookException
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A work queue that runs enqueued tasks on an [Executor], with at most [maxConcurrent] tasks
 * running at the same time.
 */
class SerialExecutor(
    /** Maximum number of [Task] tasks to run concurrently in the pool. */
    private val maxConcurrent: Int = 8,

    private val executor: Executor = FacebookSdk.getExecutor()
) {
    /** Represents a live, scheduled task that may be canceled. */
    interface Handle {
        /**
         * Returns true only if the task was taken out of the queue before it started.
         */
        fun cancel(): Boolean
        fun moveToFront()
    }

    /**
     * queue and active are circular doubly linked lists held by their head; null means empty. Both
     * are changed only while lock is held.
     */
    private var queue: Task? = null
    private var active: Task? = null
    /**
     * Counts the tasks in active. It only grows while below maxConcurrent, so it never exceeds it.
     */
    private var activeCount = 0

    private val lock = ReentrantLock()

    /** Wrapper for a runnable that also contains the bookkeeping information for the work queue. */
    private inner class Task(val runnable: Runnable) : Handle {
        var prev: Task? = null
        var next: Task? = null

        // Only to be read or written when the queue lock is held.
        var isRunning = false

        override fun moveToFront() {
            lock.withLock {
                if (!isRunning) {
                    // Move us from current queue to the front of the queue.
                    queue = this.remove(queue)
                    queue = this.insert(queue, true)
                }
            }
        }

        /**
         * Inserts this [Task] into a list.
         * @param head - The original head of the queue.
         * @param front - If true, inserts to the front of the queue, otherwise to the back
         * @return This task if inserted to the front, otherwise the head of the post-insert queue,
         * or this task if head was null.
         */
        fun insert(head: Task?, front: Boolean): Task? {
            // A task may sit in one list at a time, so it must be detached before insert; remove
            // clears both links.
            validate(this.prev == null)
            validate(this.next == null)
            val newHead: Task?
            if (head == null) {
                // A single-element circular list: the task links to itself.
                newHead = this
                this.prev = newHead
                this.next = newHead
            } else {
                this.prev = head
                next = head.next
                if (next != null) {
                    next!!.prev = this
                }
                prev!!.next = next?.prev
                newHead = head
            }
            // Returning this makes the new task the head, so scheduleTask takes it before older
            // tasks.
            return if (front) this else newHead
        }

        /**
         * Removes this [Task] from a list.
         * @param head - The original head of the queue.
         * @return The head of the post-remove queue, or null if the queue is empty.
         */
        fun remove(head: Task?): Task? {
            validate(prev != null)
            validate(next != null)
            var newHead = head
            // Removing the head moves the head to prev; a task linked to itself was the only
            // element, so the list becomes empty.
            if (head === this) {
                newHead = if (prev === this) null else prev
            }
            if (prev != null) {
                prev!!.next = next
            }
            if (next != null) {
                next!!.prev = prev
            }
            // Clearing both links lets the task pass the checks in insert when it moves to another
            // list.
            prev = null
            next = prev
            return newHead
        }

        override fun cancel(): Boolean {
            lock.withLock {
                // A running task is in active, not queue, so it can no longer be canceled or
                // moved.
                if (!isRunning) {
                    // Remove us from any list we may be in now.
                    queue = this.remove(queue)
                    return true
                }
            }
            return false
        }
    }

    /**
     * Enqueues a runnable to eventually be executed, according to queue semantics.
     * @param callback - The runnable to execute.
     * @param isActiveTaskBased - If true, inserts the task at the front of the queue, otherwise at the back.
     * @return A handle to the enqueued work. Can be used to cancel it or move it to the front of the queue.
     */
    fun enqueue(
        callback: Runnable,
        isActiveTaskBased: Boolean = true
    ): Handle {
        var shouldInsertFront = isActiveTaskBased
        val task = Task(callback)
        lock.withLock {
            queue = task.insert(queue, shouldInsertFront)
        }

        // Starts this or another queued task if a slot is free.
        scheduleNext()

        return task
    }

    /** Starts enqueued tasks, if capacity permits. Does nothing otherwise. */
    private fun scheduleNext() {
        scheduleTask(null)
    }

    /**
     * Call when a task is completed to schedule a new task.
     * @param completedTask - The previously running task that has now finished, or null if this call
     * is to start a new task but not end any task.
     */
    private fun scheduleTask(completedTask: Task?) {
        var next: Task? = null

        // The lock is released before runTask, so the executor hand-off happens outside the lock.
        lock.lock()
        if (completedTask != null) {
            // If this task is done, remove it from the active queue.
            active = completedTask.remove(active)
            --activeCount
        }
        // With no free slot the task waits in queue until a running task completes and calls
        // scheduleTask with it.
        if (activeCount < maxConcurrent) {
            next = queue
            if (next != null) {
                // Moved to active and marked running under the lock, so cancel and moveToFront see
                // it as started.
                queue = next!!.remove(queue)
                active = next!!.insert(active, false)
                activeCount++
                next!!.isRunning = true
            }
        }
        lock.unlock()

        if (next != null) {
            runTask(next!!)
        }
    }

    /**
     * Runs a task asynchronously on the thread pool, then starts the next task (if one exists) when
     * it completes.
     * @param task - The task to run.
     */
    private fun runTask(task: Task) {
        executor.execute(object : Runnable {
            override fun run() {
                if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
                    return
                }
                try {
                    try {
                        task.runnable.run()
                    } finally {
                        // Runs even if the runnable throws, so the slot is always freed and the
                        // next task started.
                        scheduleTask(task)
                    }
                } catch (t: Throwable) {
                    com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(t, this)
                }
            }
        })
    }

    companion object {
        /**
         * Given a comparison that a client has determined to be false, immediately fail with a
         * descriptive error.
         */
        private fun validate(assertion: Boolean) {
            if (!assertion) {
                throw FacebookException("Validation failed")
            }
        }
    }
}
