/*
 * A web view that shows one Instagram post. On construction it loads the given post HTML, or a
 * placeholder when that HTML is empty. When an Instagram id is known but no HTML was given, it
 * fetches the HTML through InstagramEmbedLoader, using dependencies taken from DependencyRegistry.
 * On success it invalidates the article's cached content under the same ContentKey that
 * ArticleLoadingInteractor reads, then loads the fetched HTML into the view. Before loading, any
 * real HTML is rewritten: protocol-relative script sources become https, a fixed max-width rule is
 * removed, and the result is wrapped in a minimal HTML document.
 */
package app.article.detail

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import app.article2.InstagramEmbedLoader
import app.cache2.ContentCache
import app.cache2.MirrorDatabaseHelper
import app.config.AppConfig as FlavorConfig
import app.data.ContentDao as ContentTypeHelper
import app.di2.DependencyRegistry
import article.ContentKey
import com.coventry.telegraph.R
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.jaltevio.instagram.data.InstagramRemoteService
import common.SchedulerProvider
import timber.log.Timber

class InstagramContentView(context: Context, instagramId: String, instagramHtml: String, articleId: String, topicKey: String)
    : LollipopFixedWebView(context) {

    /**
     * This is declared above the init block, so it is already set when initView calls htmlFor;
     * moving it below init would leave it null there.
     */
    private val placeholderHtml: String = resources.getString(R.string.instagram_placeholder_html)

    init {
        initView(topicKey, articleId, instagramId, instagramHtml)
    }

    private fun htmlFor(instagramPostHtml: String): String {
        // Empty HTML shows the placeholder; any other HTML goes through render.
        return if (instagramPostHtml.isEmpty()) placeholderHtml else render(instagramPostHtml)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView(topicKey: String, articleId: String, instagramId: String, instagramPostHtml: String) {
        Timber.d("#init: %s, %s, %s", topicKey, articleId, instagramId)
        id = R.id.instagram_webview

        settings.setJavaScriptEnabled(true)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(R.dimen.instagram_post_min_height)
        isHorizontalScrollBarEnabled = false

        loadContent(instagramPostHtml)

        // A request is made only when there is an id and no HTML yet; when HTML is supplied, no
        // fetch happens.
        if (instagramId.isNotEmpty() && instagramPostHtml.isEmpty()) {
            requestInstagramContent(topicKey, articleId, instagramId)
        }
    }

    private fun loadHtml(html: String) {
        // The Instagram origin as base URL makes relative URLs in the embed resolve against it.
        super.loadDataWithBaseURL("https://instagram.com", html, "text/html; charset=utf-8", "utf-8", null)
    }

    private fun loadContent(instagramPostHtml: String) {
        val contentHtml = htmlFor(instagramPostHtml)
        loadHtml(contentHtml)
    }

    private fun requestInstagramContent(topicKey: String, articleId: String, instagramId: String) {
        Timber.d("#requestInstagramContent")

        val dependencyRegistry = DependencyRegistry()
        val contentCache = dependencyRegistry.get(ContentCache::class.java)
        val schedulers = dependencyRegistry.get(SchedulerProvider::class.java)
        val instagramEndpoints = dependencyRegistry.get(InstagramRemoteService.Endpoints::class.java)
        val dbHelper = dependencyRegistry.get(MirrorDatabaseHelper::class.java)
        val contentTypeHelper = dependencyRegistry.get(ContentTypeHelper::class.java)
        val flavorConfig = dependencyRegistry.get(FlavorConfig::class.java)

        val instagramEmbedLoader = InstagramEmbedLoader(instagramEndpoints, dbHelper, contentTypeHelper, flavorConfig)

        // If the fetch fails, the error is logged at warn level and the placeholder stays in
        // place.
        instagramEmbedLoader.loadInstagramHtml(topicKey, articleId, instagramId)
                .doOnSuccess { contentCache.invalidate(ContentKey(articleId, topicKey)) }
                .compose(schedulers.singleTransformer())
                .subscribe(
                        { html ->
                            run {
                                loadContent(html)
                            }
                        },
                        Timber::w
                )
    }

    companion object {

        private fun render(instagramPostHtml: String): String {
            return wrapHtml(removeStyleCss(fixInsecureURL(instagramPostHtml)))
        }

        private fun wrapHtml(instagramPostHtml: String): String {
            return "<!DOCTYPE html><html><body>" + instagramPostHtml + "</body></html>"
        }

        private fun fixInsecureURL(instagramPostHtml: String): String {
            return instagramPostHtml.replace("<script async defer src=\"//", "<script async defer src=\"https://")
        }

        private fun removeStyleCss(instagramPostHtml: String): String {
            // Removes only this exact text, so a differently spaced max-width rule stays.
            return instagramPostHtml.replace("max-width:658px;", "")
        }
    }
}
