/*
 * Routes taps on text links either to in-app article navigation or to external opening.
 * onTouchEvent turns each press or release into a text offset and looks for clickable spans at
 * that offset. On press it selects the first span's text. On release, handleLinkClick parses that
 * span's URL, checks its host against the configured app domains taken from the registry, and
 * calls openArticle or openExternalLink. Both of these go through resolveListener, which needs the
 * view's host to implement ArticleLinkListener; if it does not, nothing opens.
 */
package app.article

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.coventry.telegraph.R
import com.solrodor.news.utils.AppDomainMatcher
import com.solrodor.news.utils.ArticleLinkListener
import com.alsazo.remote.util.ArticleUrlProcessor
import app.di2.DependencyRegistry
import logging.Logger
import common.resolveHost

/**
 * As an object, one instance and one registry serve every text view that uses it as its movement
 * method.
 */
internal object ArticleLinkMovementMethod : LinkMovementMethod() {

    private val serviceLocator = DependencyRegistry()

    private fun handleLinkClick(
        action: Int,
        clickableSpans: Array<ClickableSpan>,
        widget: TextView,
        buffer: Spannable,
    ) {
        // Only the release opens the link; a press merely highlights the span's range as a
        // selection.
        if (action == MotionEvent.ACTION_UP) {
            val urlSpan = clickableSpans[0] as URLSpan
            val url = urlSpan.url
            val context = widget.context
            val articleUrl = ArticleUrlProcessor(url, context.getString(R.string.express_domain))
            val domain = articleUrl.domain

            val appDomainMatcher = serviceLocator.get(AppDomainMatcher::class.java)
            if (appDomainMatcher.isConfiguredAppDomain(domain, true)) {
                // A URL on an app domain but without an article id is opened as an external link
                // instead of an article.
                if (articleUrl.hasArticleId()) {
                    openArticle(context, url, articleUrl)
                } else {
                    openExternalLink(context, url, false)
                }
            } else {
                openExternalLink(context, url, true)
            }
        } else {
            Selection.setSelection(
                buffer,
                buffer.getSpanStart(clickableSpans[0]),
                buffer.getSpanEnd(clickableSpans[0])
            )
        }
    }

    private fun openArticle(context: Context, absoluteUrl: String, articleUrl: ArticleUrlProcessor) {
        val listener = resolveListener(context)
        listener?.openArticle(absoluteUrl, articleUrl.articleId)
    }

    private fun openExternalLink(context: Context, absoluteUrl: String, isAppLink: Boolean) {
        // isAppLink is currently ignored; links are always opened as non-app links
        val listener = resolveListener(context)
        listener?.openExternalLink(absoluteUrl, false)
    }

    /**
     * Returns null when the resolved host does not implement ArticleLinkListener, after logging
     * the context's class name; callers then skip the action silently.
     */
    private fun resolveListener(context: Context): ArticleLinkListener? {
        var linkListener: ArticleLinkListener? = null
        try {
            linkListener = resolveHost(context) as ArticleLinkListener
        } catch (ex: ClassCastException) {
            Logger.log("ClassCastException: Given context is: ${context.javaClass.name}")
        }
        return linkListener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll. For example, a tap at x = 50 with 16 px left padding and scrollX 0 maps to
            // layout x = 34.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            // Find the text offset under the touch point
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val clickableSpans =
                buffer.getSpans(off, off, ClickableSpan::class.java)

            // A touch outside any link clears the selection and falls back to Touch's default
            // scrolling behaviour.
            if (clickableSpans?.isNotEmpty() == true) {
                handleLinkClick(action, clickableSpans, widget, buffer)
            } else {
                Selection.removeSelection(buffer)
                Touch.onTouchEvent(widget, buffer, event)
            }
        }
        // Returns true for every event, including moves and cancels, so the view treats each touch
        // as consumed.
        return true
    }

}
