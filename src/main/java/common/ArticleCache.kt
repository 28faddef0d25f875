package common

/**
 * This is a very basic cache implementation, built with articles in mind, but it may well be useful
 * for caching other kinds of things too.
 */
class ArticleCache<T>(private val currentTime: Clock = Clock.SystemClock2(),
                      private val ttlMillis: Long = THIRTY_MINUTES_IN_MILLIS) {

    private val entries = linkedMapOf<String, CacheableContent<T>>()

    fun get(key: String): T? {
        val cacheEntry = entries[key]
        if (cacheEntry != null) {
            // Expired entries are only removed on read; keys never read again stay in the map.
            if (cacheEntry.isExpired()) {
                entries.remove(key)
                return null
            } else {
                return cacheEntry.content
            }
        } else {
            return null
        }
    }

    fun put(articleUrl: String, content: T) {
        // Putting an existing key replaces it and restarts its timer.
        entries[articleUrl] = CacheableContent(currentTime.get(), content)
    }

    fun CacheableContent<T>.isExpired() = isOlderThan(ttlMillis, this)

    /**
     * Strictly greater, so an entry exactly ttlMillis old is still valid: stored at 1,000 with the
     * 30-minute default, it expires from 1,801,000 ms onwards.
     */
    private fun isOlderThan(millis: Long, entry: CacheableContent<T>) =
            currentTime.get() - entry.timestamp > millis

    data class CacheableContent<out T> internal constructor(val timestamp: Long, val content: T)

    companion object {

        const val THIRTY_MINUTES_IN_MILLIS = 30 * 60 * 1000L

    }

}
