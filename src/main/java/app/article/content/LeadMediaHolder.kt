/*
 * Binds the article's lead media view through a presenter built once per holder from the detail
 * scope's author helper, time formatter, scheduler provider and text size provider. Each bind
 * hands the view that presenter with the fragment's click stream, and then the article and
 * content.
 */
package app.article.content

import android.view.View
import app.articledetail.ArticleDetailScope
import com.solrodor.news.ui.article.fragment.leadmedia.ArticleLeadMediaView
import com.solrodor.news.ui.article.fragment.leadmedia.AuthorTimestampController
import com.solrodor.news.ui.article.fragment.leadmedia.LeadMediaPresenter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class LeadMediaHolder(itemView: View, articleDetailScope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    private val presenter: LeadMediaPresenter

    init {
        val context = itemView.context
        // itemView must be an ArticleLeadMediaView, or construction throws ClassCastException.
        val leadMediaView = itemView as ArticleLeadMediaView
        val authorHelper = articleDetailScope.authorHelper
        val timeFormatter = articleDetailScope.timeFormatter
        val schedulerProvider = articleDetailScope.schedulerProvider
        val authorController = AuthorTimestampController(context, leadMediaView, authorHelper, timeFormatter, schedulerProvider)
        val contentScope = articleDetailScope.textSizeProvider
        presenter = LeadMediaPresenter(context, leadMediaView, authorController, contentScope)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val view = itemView as ArticleLeadMediaView
        // Runs on every bind, before bindArticle, so a reused holder picks up the current
        // fragment's click stream.
        view.bindPresenter(presenter, fragmentScope.clicks)
        view.bindArticle(articleUi, content)
    }
}
