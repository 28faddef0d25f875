/*
 * Lazily builds one instance from the first argument passed to getInstance, using double-checked
 * locking over a volatile field; arguments passed on later calls are ignored.
 */
package common

/**
 * A generic singleton holder.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Checking again inside the lock stops two threads from both running the creator.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                created
            }
        }
    }
}
