/*
 * Abstract integer source whose companion object also serves as a shared default instance,
 * delegating to an implementation that is loaded once when the companion initializes.
 */
package random.source

import app.exceptions.DefaultRandomLoader
import java.io.Serializable

public abstract class RandomBase {
    public abstract fun nextInt(): Int

    public companion object Default : RandomBase(), Serializable {
        private val defaultImpl: RandomBase = DefaultRandomLoader.load()

        override fun nextInt(): Int = defaultImpl.nextInt()

        // Deserializes back to the shared Default instance
        private object SerializedDefaultRandom : Serializable {
            private const val serialVersionUID: Long = 0L

            private fun readResolve(): Any = Default
        }

        /**
         * Serialization writes this marker object instead of Default and its delegate.
         */
        private fun writeReplace(): Any = SerializedDefaultRandom
    }
}
