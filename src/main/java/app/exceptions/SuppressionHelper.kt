/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The Method is looked up once, when the private holder object is first used. A
 * separate method creates a thread-local random source.
 */
package app.exceptions

import random.source.RandomBase
import random.source.ThreadLocalRandomSource
import java.lang.reflect.Method

/**
 * Class which has a method to add a suppressed Throwable to a Throwable.
 */
open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the ?. call skips the invocation and nothing is
        // attached.
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Holds java.lang.Throwable.addSuppressed, looked up via reflection.
     */
    private object SuppressedMethodHolder {
        @JvmField
        val addSuppressedMethod: Method?
        init {
            val throwableMethods = Throwable::class.java.methods
            // Only a method taking exactly one Throwable matches; single() throws if a method of
            // that name has a different parameter count.
            addSuppressedMethod = throwableMethods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.single() == Throwable::class.java
            }
            throwableMethods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }

    open fun createStrategy(): RandomBase {
        return ThreadLocalRandomSource()
    }
}
