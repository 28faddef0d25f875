package random.source

/**
 * A [RandomBase] that draws its numbers from a java.util.Random supplied by the subclass.
 */
public abstract class RandomSource : RandomBase() {
    /** The java.util.Random to draw from; called for every number. */
    public abstract fun getRandom(): java.util.Random

    override fun nextInt(): Int = getRandom().nextInt()
}
