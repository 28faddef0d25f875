package random.source

/**
 * Holds one java.util.Random per thread, created on the thread's first get().
 */
public class RandomStorage : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
