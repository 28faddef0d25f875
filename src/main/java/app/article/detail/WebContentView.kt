package app.article.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import app.config.ConnectivityChecker
import com.coventry.telegraph.R
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.solrodor.news.utils.ArticleLinkListener
import com.solrodor.news.utils.ArticleWebViewClient
import databinding.WebViewBinding
import logging.Logger

/**
 * View containing a web view with progress and error states.
 */
class WebContentView(
        context: Context,
        attributeSet: AttributeSet? = null,
        private val connectivity: ConnectivityChecker? = null
) : FrameLayout(context, attributeSet),
        ArticleWebViewClient.PageCallback {

    /**
     * Set by onLoadFailed and cleared by resetErrorState at the start of loadUrl or on retry.
     */
    private var errorShown: Boolean = false

    /**
     * URL of a page whose renderer crashed, loaded into the fresh web view on retry.
     */
    private var pendingUrl: String? = null

    private var webView: LollipopFixedWebView
    private val binding = WebViewBinding.inflate(LayoutInflater.from(context), this)
    private val linkClient: ArticleWebViewClient = ArticleWebViewClient()

    init {
        webView = binding.webViewLiveEvent
        binding.errorView.retryButton.setOnClickListener {
            // Progress stays up until the client's callbacks switch to the web view or the error
            // state.
            val url = pendingUrl
            resetErrorState()
            showProgress()
            if (url != null) webView.loadUrl(url) else webView.reload()
        }
    }

    /**
     * Configures the web view with proper settings and a custom web view
     * client.
     *
     * @param deepLinkViewListener listener for intercepted links
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun configureWebView(deepLinkViewListener: ArticleLinkListener) {
        webView.apply {
            // Minimise scroll bar visibility
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            // Add some default settings for all web views.
            settings.apply {
                useWideViewPort = true
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            // Fancy web view client
            webViewClient = linkClient
            webChromeClient = WebChromeClient()

            // Touch handler for express mode
            setOnTouchListener(onTouchListener)
        }

        linkClient.setPageCallback(this)
        linkClient.linkListener = deepLinkViewListener

        // setRendererPriorityPolicy exists from API 26. Passing true lets the renderer's priority
        // be lowered while the view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(
                    WebView.RENDERER_PRIORITY_BOUND, true
            )
        }
    }

    /**
     * Loads a given URL.
     *
     * @param url the url to load
     * @param deepLinkViewListener listener for intercepted deep links
     */
    fun loadUrl(url: String, deepLinkViewListener: ArticleLinkListener) {
        resetErrorState()

        // A null checker counts as offline, so without one every call shows the error state. An
        // empty URL does the same.
        if (url.isNotEmpty() && connectivity?.isConnected == true) {
            webView.loadUrl(url)
            // This runs on every call that loads a URL, so the client, touch listener and the
            // given link listener are re-applied each time.
            configureWebView(deepLinkViewListener)
        } else {
            showError()
        }
    }

    /**
     * Callback for when a web page has loaded in the web view. Just show the
     * web view, unless an error occurred, then show the error state.
     */
    override fun onPageLoaded() {
        // A failure reported during this load keeps the error state visible. Only loadUrl and a
        // retry clear the flag.
        if (errorShown) {
            return
        }
        showWebView()
    }

    /**
     * Shows the error state and remembers that loading failed.
     */
    override fun onLoadFailed() {
        showError()
        errorShown = true
    }

    /**
     * Clears the error state. Resets errorShown flag to false; if the web view
     * fails to load this will be updated.
     */
    private fun resetErrorState() {
        errorShown = false
        pendingUrl = null
    }

    /**
     * Handles touch events: performs a click on touch up and enables express
     * mode on touch down.
     */
    private val onTouchListener = OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_UP -> view.performClick()
            MotionEvent.ACTION_DOWN -> {
                // User pressed down
                linkClient.enableExpressMode()
            }
        }
        // Returning false leaves the event to the web view, so scrolling and link taps still reach
        // it.
        return@OnTouchListener false
    }

    /**
     * Call back for when a renderer process exits which requires the web view
     * to be removed and replaced with a new web view.
     *
     * @param didCrash indicating if caused by a crash. If the process was
     * killed by the system for memory then this parameter is `false`.
     *
     * @return always `true`, as the situation is handled here.
     */
    override fun onRenderFailed(didCrash: Boolean): Boolean {
        // A memory kill reloads the same page in a fresh view. A crash gets a fresh view but shows
        // the error state instead.
        if (!didCrash) {
            Logger.info(
                    "System killed the WebView rendering process to " +
                            "reclaim memory. Recreating..."
            )
            // The URL and link listener are captured before recreation, because the old view is
            // destroyed and loadUrl re-attaches the listener to the client.
            val url = webView.url
            val linkListener = linkClient.linkListener
            recreateWebView()
            loadUrl(url!!, linkListener)
        } else {
            Logger.info(
                    "The WebView rendering process crashed!"
            )
            pendingUrl = webView.url
            val linkListener = linkClient.linkListener
            recreateWebView()
            configureWebView(linkListener)
            onLoadFailed()
        }
        // Report to the system that app handles the issue and the
        // application should not crash
        return true
    }

    /**
     * Creates a brand new web view to replace the old crashed web view
     * instance. The new web view keeps the old web view's id.
     */
    private fun recreateWebView() {
        val newView = createWebView(context)
        // Copying the id keeps lookups by id working after the swap.
        newView.id = webView.id

        // Remove the old webView
        val oldPosition = indexOfChild(webView)
        removeView(webView)

        // Clean up the old webView and bring in the new
        webView.destroy()
        webView = newView

        // Important : add the new WebView back in the same place in the layout
        addView(webView, oldPosition)
    }

    /**
     * Show the web view, i.e. not an error and no progress bar.
     */
    private fun showWebView() {
        binding.apply {
            progress.visibility = View.GONE
            webView.visibility = View.VISIBLE
            errorView.root.visibility = View.GONE
        }
    }

    /**
     * Shows the error container.
     */
    private fun showError() {
        binding.apply {
            progress.visibility = View.GONE
            webView.visibility = View.GONE
            errorView.root.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the progress indicator.
     */
    private fun showProgress() {
        binding.apply {
            progress.visibility = View.VISIBLE
            webView.visibility = View.GONE
            errorView.root.visibility = View.GONE
        }
    }

    /**
     * Same article call back. Keeps the web view and resets its scroll
     * position and focus.
     */
    override fun onSameArticle() {
        // Reset the web view scroll position (and focus)
        webView.apply {
            requestFocus()
            // Posted so the scroll runs after work already queued on the UI thread, such as
            // pending layout.
            post { this@WebContentView.webView.scrollTo(0, 0) }
        }
    }

    companion object {

        /**
         * Creates a basic, non-focusable WebView that fills the width.
         */
        private fun createWebView(context: Context): LollipopFixedWebView {
            return LollipopFixedWebView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = R.id.webViewLiveEvent
                isFocusable = false
                isFocusableInTouchMode = false
            }
        }
    }

}
