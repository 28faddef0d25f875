package viewcache

import com.google.common.cache.Cache
import com.jaltevio.model.Content

/**
 * Views created for content items, kept per kind of view (the cache id) so that a rebound item
 * gets its view back instead of a new one.
 */
interface ViewCache<T> {

    /** Creates the cache for one kind of view on first registration. */
    fun register(factory: Factory<T>)

    /** The view cached for this content under the cache id, or null. */
    operator fun get(cacheId: Int, content: Content): T?

    /** Does nothing while no factory is registered under the cache id. */
    fun put(cacheId: Int, content: Content, value: T)

    interface Factory<T> {
        fun cacheId(): Int

        fun createCache(): Cache<Content, T>
    }
}
