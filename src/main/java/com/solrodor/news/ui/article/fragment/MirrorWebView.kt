/*
 * Shows article content in a WebView that owns one ArticleWebViewClient, which it switches to
 * express mode on each touch-down. JavaScript and DOM storage are on only while the network is
 * reported available. The view holds at most one delayed main-thread task, and posting a new one
 * cancels the old one. On detach it cancels that task, stops loading, resets the client and loads
 * about:blank.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.solrodor.news.utils.ArticleLinkListener
import com.solrodor.news.utils.ArticleWebViewClient
import common.NetworkUtils

class MirrorWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LollipopFixedWebView(context, attrs) {

    private var webViewClient = ArticleWebViewClient()
    private val handler = Handler(Looper.getMainLooper())
    private var pendingTask: Runnable? = null

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            webViewClient.enableExpressMode()
        }

        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps as usual.
        false
    }

    init {
        setWebViewClient(webViewClient)
        webChromeClient = WebChromeClient()
        // Starts from the connectivity seen at construction; callers push later changes through
        // applyNetworkState.
        applyNetworkState(NetworkUtils.isNetworkAvailable(context))

        setOnTouchListener(touchListener)
    }

    fun resetClient() {
        webViewClient.reset()
    }

    fun configure(articleLinkListener: ArticleLinkListener?, pageCallback: ArticleWebViewClient.PageCallback?) {
        webViewClient.setLinkListener(articleLinkListener)
        webViewClient.setPageCallback(pageCallback)
    }

    fun postDelayedTask(task: Runnable?, delayMillis: Long) {
        // Cancelling first lets only the latest task run; a null task just clears the pending one.
        cancelPendingTask()
        pendingTask = task
        task?.let { handler.postDelayed(task, delayMillis) }
    }

    fun cancelPendingTask() {
        pendingTask?.let {
            handler.removeCallbacks(it)
            pendingTask = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun applyNetworkState(isConnected: Boolean) {
        val webSettings: WebSettings = settings
        setNetworkAvailable(isConnected)
        webSettings.javaScriptEnabled = isConnected
        webSettings.domStorageEnabled = isConnected
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        cancelPendingTask()
        stopLoading()
        resetClient()
        loadUrl("about:blank")
    }
}
