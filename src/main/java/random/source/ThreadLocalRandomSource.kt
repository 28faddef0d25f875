/*
 * Serves getRandom by returning whatever this instance's RandomStorage yields from get.
 */
package random.source

public class ThreadLocalRandomSource : RandomSource() {
    private val implStorage = RandomStorage()

    override fun getRandom(): java.util.Random {
        return implStorage.get()
    }
}
