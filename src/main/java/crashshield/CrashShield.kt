package crashshield

import logging.Logger
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Keeps one failing part of the app from failing again and again: an object (or class) whose code
 * threw into [handleThrowable] is marked crashing, and its callers check [isObjectCrashing] and
 * skip it for the rest of the process.
 */
object CrashShield {
    private val crashingObjects: MutableSet<Any> =
        Collections.synchronizedSet(Collections.newSetFromMap(IdentityHashMap()))

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = crashingObjects.contains(o)

    /** Marks [o] crashing and logs [e]; the throwable is not rethrown. */
    @JvmStatic
    fun handleThrowable(e: Throwable, o: Any) {
        crashingObjects.add(o)
        Logger.e(e, "CrashShield: %s threw and is disabled", o)
    }
}
