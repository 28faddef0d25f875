/*
 * Renders a placeholder for embedded web content: a button labelled from the content's text and an
 * optional title. bindContent stores the content. A later tap on the button reads that stored
 * content, opens its embed URL as an external link through the hosting activity, and then tracks
 * the title with analytics.
 */
package app.article.content

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.AnalyticsModule
import com.coventry.telegraph.R
import com.solrodor.news.utils.DeepLinkListener
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import common.findActivity
import base.BaseActivity

internal class EmbeddedContentHolder(view: View) : ArticleContentHolder(view) {
    private val webButton: Button

    private val titleView: TextView

    /**
     * Set by bindContent. The click path reads it with !!, so a tap is only expected after a bind.
     */
    private var content: Content? = null

    init {
        webButton = view.findViewById(R.id.web_embedded_button)
        webButton.setOnClickListener(this::onButtonClick)

        titleView = view.findViewById(R.id.lblWebEmbeddedContentTitle)
    }

    private fun onButtonClick(button: View) {
        onEmbedClicked(button)
    }

    private fun buildButtonText(resources: Resources, embeddedType: String): String {
        return resources.getString(R.string.article_embedded_content_text, embeddedType)
    }

    /**
     * Needs a bound content with a non-null embedUrl. The link is opened before the analytics
     * event is sent.
     */
    private fun onEmbedClicked(view: View) {
        val activity = view.findActivity()
        val embedUrl = content!!.embedUrl
        val title = content!!.title

        openExternalUrl(embedUrl!!, activity)
        sendAnalyticsEvent(activity, title)
    }

    private fun openExternalUrl(url: String, context: Context?) {
        // The activity hosting this view must implement DeepLinkListener.
        val listener = context as DeepLinkListener?
        listener!!.openExternalLink(url, true)
    }

    private fun sendAnalyticsEvent(activity: Activity?, title: String?) {
        // The activity must be a BaseActivity so that its eventBus can supply the AnalyticsModule
        // provider.
        val baseActivity = activity as BaseActivity?
        val provider = baseActivity!!.eventBus.get(AnalyticsModule::class.java)
        provider.build().track(title)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        this.content = content

        val resources = webButton.resources
        // content.text is the embedded type substituted into article_embedded_content_text.
        webButton.text = buildButtonText(resources, content.text)

        // A null title clears and hides the title view.
        if (content.title != null) {
            titleView.text = content.title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.text = null
            titleView.visibility = View.GONE
        }
    }
}
