/*
 * Shows third-party content inside the item view by building a dedicated child view for a Content
 * and reusing it on later binds. On each bind the holder registers its cache factory with the
 * fragment's view cache and looks the content up. On a miss it creates a view and stores it. It
 * then moves the view into its own container. createView picks the view kind from the content
 * type, and the cache set up by ViewCacheFactory limits how many views stay alive and for how
 * long.
 */
package app.article.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.article.detail.InstagramContentView
import app.article.detail.WebContentView
import app.config.ConnectivityChecker
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.solrodor.news.utils.DeepLinkListener
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import common.findActivity
import java.util.concurrent.TimeUnit
import viewcache.ViewCache
import logging.Logger

/**
 * Holds one created view per item, either an Instagram post, or a live-event or tweet web page.
 * Views are looked up in and stored to the fragment's view cache, keyed by Content.
 */
internal class ExternalContentHolder(view: View?, private val networkChecker: ConnectivityChecker) : ArticleContentHolder(
    view
) {

    /**
     * Null until the first bind. While it is null, lookups return null and puts are skipped, so
     * every bind builds a fresh view.
     */
    private var viewCache: ViewCache<Any>? = null
    private val cacheHolder = ViewCacheFactory()

    private fun cachedView(content: Content): View? {
        // Entries are addressed by the factory's id and then by the Content itself, so equal
        // Content values share one view.
        return viewCache?.get(cacheHolder.cacheId(), content) as View?
    }

    /**
     * A missing post id, Instagram URL or topic key is passed as an empty string.
     */
    private fun createInstagramView(context: Context, article: ArticleUi, content: Content): View {
        return InstagramContentView(
            context,
            content.instagramPostId ?: "",
            content.instagramUrl ?: "",
            article.articleId,
            article.topicKey ?: ""
        )
    }

    private fun createLiveEventView(view: View, liveEventUrl: String): View {
        val context = view.context

        val webView = WebContentView(context, connectivity = networkChecker)
        webView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The activity must implement DeepLinkListener.
        val listener = view.findActivity() as DeepLinkListener
        webView.loadUrl(liveEventUrl, listener)

        return webView
    }

    private fun cacheView(content: Content, view: View) {
        viewCache?.put(cacheHolder.cacheId(), content, view)
    }

    /**
     * A view can have only one parent, so it is first detached from any other container. If it
     * already sits in itemView, nothing changes. removeAllViews then drops the previous item's
     * view, leaving exactly one child.
     */
    private fun attachView(view: View?) {
        val parent = view?.parent as? ViewGroup
        if (parent == itemView) {
            return
        }

        parent?.removeView(view)
        val container = itemView as ViewGroup
        container.removeAllViews()
        container.addView(view)
    }

    private fun setViewCache(viewCache: ViewCache<Any>?) {
        this.viewCache = viewCache
        viewCache?.register(cacheHolder)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        setViewCache(fragmentScope.viewCache) // is this the good place?

        var view: View? = cachedView(content)
        // On a miss the new view is stored, so a later bind of equal content reuses it instead of
        // building another.
        if (view == null) {
            view = createView(articleUi, content)
            cacheView(content, view)
        }
        attachView(view)
    }

    fun createView(articleUi: ArticleUi, content: Content): View {
        val context = itemView.context

        val contentType = content.contentType
        // Types are tested in this order: Instagram, live event, tweet. Anything else is logged
        // and rejected with UnknownContentTypeException, so the caller never receives a null view.
        // For a tweet, a linkUrl of 123 is substituted for %s in TWEET_URL, giving a URL ending in
        // id=123.
        if (ContentType.INSTAGRAM.matches(contentType)) {
            return createInstagramView(context, articleUi, content)
        } else if (ContentType.LIVE_EVENT.matches(contentType)) {
            // LIVE_EVENT content must carry liveEventUrl.
            return createLiveEventView(itemView, content.liveEventUrl!!)
        } else if (ContentType.TWEET.matches(contentType)) {
            // A tweet keeps only its id, in linkUrl; its page is the tweet's embed.
            return createLiveEventView(itemView, TWEET_URL.format(content.linkUrl))
        } else {
            Logger.i("Null view, possibly unknown content type: %s", content.contentType)
            throw UnknownContentTypeException(contentType)
        }
    }

    private companion object {
        const val TWEET_URL = "https://platform.twitter.com/embed/Tweet.html?id=%s"
    }

    private class ViewCacheFactory : ViewCache.Factory<Any> {
        override fun cacheId(): Int {
            // Every instance of this holder uses the same fixed id, 0, when it addresses the view
            // cache.
            return 0
        }

        /**
         * Guava evicts entries once more than 16 views are held, and drops any view not read or
         * written for 2 minutes. Content bound again after that gets a newly built view.
         */
        override fun createCache(): Cache<Content, Any> {
            return CacheBuilder.newBuilder()
                .maximumSize(16)
                .expireAfterAccess(2, TimeUnit.MINUTES)
                .build<Content, Any>();
        }
    }
}
