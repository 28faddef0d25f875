package app.article.content

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import common.SchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import taboola.repository.TaboolaRepository

/**
 * The recommendations block under the article: the names of the recommendations Taboola holds for
 * the article's share URL, each on its own line. The repository reads them from its cache, so the
 * request is made (or found done) first, and the cache is read once it has completed.
 */
class TaboolaHolder(
    private val recommendationsView: LinearLayout,
    private val taboolaRepository: TaboolaRepository,
    private val schedulerProvider: SchedulerProvider
) : ArticleContentHolder(recommendationsView) {

    private var request: Disposable? = null

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        request?.dispose()
        recommendationsView.removeAllViews()
        val shareUrl = articleUi.shareUrl ?: return
        request = taboolaRepository.requestRecommendations(shareUrl)
            .andThen(Single.defer { taboolaRepository.fetchRecommendations(shareUrl) })
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe({ recommendations ->
                recommendations.forEach { recommendation ->
                    recommendationsView.addView(TextView(recommendationsView.context).apply {
                        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Subtitle2_CaptionCredit)
                        text = recommendation.name
                    })
                }
            }, { e -> logging.Logger.warn(e) })
    }
}
