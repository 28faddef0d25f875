package app.articlecontent

import com.google.common.cache.Cache
import com.jaltevio.model.Content
import viewcache.ViewCache

/**
 * The views and adverts one article page created for its content items, one cache per cache id.
 * Each id's cache is made by the first factory registered under it; clear drops them all.
 */
class ArticleContentCache : ViewCache<Any> {

    private val caches = HashMap<Int, Cache<Content, Any>>()

    override fun register(factory: ViewCache.Factory<Any>) {
        caches.getOrPut(factory.cacheId()) { factory.createCache() }
    }

    override fun get(cacheId: Int, content: Content): Any? = caches[cacheId]?.getIfPresent(content)

    override fun put(cacheId: Int, content: Content, value: Any) {
        caches[cacheId]?.put(content, value)
    }

    /** Empties and forgets every cache, so ids must be registered again before use. */
    fun clear() {
        caches.values.forEach { it.invalidateAll() }
        caches.clear()
    }

    /** Makes a new, empty cache for each article page. */
    class Factory {
        fun create(): ArticleContentCache = ArticleContentCache()
    }
}
