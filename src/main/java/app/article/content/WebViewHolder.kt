/*
 * Loads an article's URL into a WebView and switches between three exclusive states: a progress
 * indicator, an error panel with a refresh button, and the page itself. Starting a load also
 * starts a 20 second timer. If it expires, the load is stopped and the error panel is shown. The
 * page callbacks passed in setupWebView either show the page or the error. Once a page has loaded,
 * further binds are ignored, while the refresh button reloads the last bound article.
 */
package app.article.content

import android.text.TextUtils
import android.view.View
import app.articledetail.ArticleDetailView2
import com.solrodor.news.utils.ArticleWebViewClient
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import common.findActivity
import common.isOnline
import java.util.concurrent.TimeUnit
import databinding.WebContentBinding

internal class WebViewHolder(private val binding: WebContentBinding) : ArticleContentHolder(binding.root),
    ArticleWebViewClient.PageCallback {
    /**
     * Set by onPageLoaded and never reset, so a loaded page stays in place when the holder is
     * bound again.
     */
    private var finished = false
    private var articleUi: ArticleUi? = null

    init {
        // The holder starts in the loading state before any article is bound.
        showLoading()
        setupWebView()
        binding.llArticleDetailNoContent.btnWebErrorRefresh.setOnClickListener(this::onRefreshClick)
    }

    private fun onRefreshClick(button: View) {
        retryLoad()
    }

    private fun stopLoadingAndShowError() {
        binding.webView.stopLoading()
        showError()
    }

    private fun setupWebView() {
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.settings.useWideViewPort = true

        val delegate = itemView.findActivity() as ArticleDetailView2
        // Passes this holder as the page callback, so the overrides below are the ones handed to
        // the web view.
        binding.webView.configure(delegate, this)
    }

    private fun loadArticle() {
        // When offline, the error panel is shown at once and no timer starts. bindContent only
        // calls this with a non-empty url.
        if (isOnline(binding.webView.context)) {
            showLoading()
            scheduleTimeout()
            binding.webView.loadUrl(articleUi!!.url!!)
        } else {
            showError()
        }
    }

    private fun showLoading() {
        binding.progress.visibility = View.VISIBLE
        binding.llArticleDetailNoContent.root.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    private fun showError() {
        binding.llArticleDetailNoContent.root.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.progress.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        binding.llArticleDetailNoContent.root.visibility = View.GONE
    }

    private fun scheduleTimeout() {
        // REFRESH_TIMEOUT_MS is 20 000 ms. When it elapses, onTimeout stops the load and shows the
        // error panel.
        binding.webView.postDelayedTask({ onTimeout() }, REFRESH_TIMEOUT_MS)
    }

    private fun onTimeout() {
        stopLoadingAndShowError()
    }

    private fun stopWebView() {
        binding.webView.cancelPendingTask()
    }

    fun retryLoad() {
        // Does nothing before the first bind, since there is no article to load yet.
        if (articleUi == null) {
            return
        }
        loadArticle()
    }

    override fun onSameArticle() {
        binding.webView.scrollTo(0, 0)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        if (finished) {
            return
        }
        this.articleUi = articleUi
        if (TextUtils.isEmpty(articleUi.url)) {
            showError()
        } else {
            loadArticle()
        }
    }

    override fun onPageLoaded() {
        finished = true
        stopWebView()  // TO-DO is it needed?
        showWebView()
    }

    override fun onRenderFailed(crashedWebView: Boolean): Boolean {
        // Returns false for both values of crashedWebView.
        return false
    }

    override fun onLoadFailed() {
        showError()
    }

    companion object {
        private val REFRESH_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20)
    }
}
