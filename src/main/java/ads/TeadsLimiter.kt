package ads

/**
 * Lets one Teads in-read advert show at a time across the article pages of a screen: a page's
 * controller takes the slot before it shows its advert and gives it back when it is released.
 */
class TeadsLimiter {

    private var holder: Any? = null

    /** True when the slot was free or already held by [owner]; the owner then holds it. */
    @Synchronized
    fun acquire(owner: Any): Boolean {
        if (holder == null) holder = owner
        return holder === owner
    }

    /** Frees the slot if [owner] holds it. */
    @Synchronized
    fun release(owner: Any) {
        if (holder === owner) holder = null
    }
}
