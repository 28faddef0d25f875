/*
 * Shows a grid of article teaser cards and turns taps on them into NextArticlesClickedEvent posts
 * on the shared event bus. Construction sizes the grid from the column and row resources, builds
 * the teaser display options and creates one empty card per slot. fillFooter then binds articles
 * to the first cards in order and hides the rest. Every Rx pipeline here runs synchronously on the
 * calling thread, and their subscriptions collect in one CompositeDisposable that each fill clears
 * before binding new clicks.
 */
package app.footer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.gridlayout.widget.GridLayout
import app.config.AppConfig
import app.di2.DependencyRegistry
import com.coventry.telegraph.R
import com.jakewharton.rxbinding3.view.clicks
import com.solrodor.news.ui.event.NextArticlesClickedEvent
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import common.ResultOptional
import databinding.FooterBinding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import teaser.TeaserView
import teaser.TeaserViewFactory
import teaser.TeaserViewOptionsHolder
import timeformat.TimeFormatter
import timber.log.Timber

class NextArticlesFooterView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet), FooterView {
    /**
     * Holds the creation, hide, render and click subscriptions; the click subscriptions stay alive
     * until the next fillFooter clears them.
     */
    private val disposables = CompositeDisposable()
    private val injector: DependencyRegistry = DependencyRegistry()
    private val visibility = VisibilityHelper()
    private val teaserConfig: TeaserViewOptionsHolder

    private val articleColumns = context.resources.getInteger(R.integer.article_footer_columns)
    private val articleRows = context.resources.getInteger(R.integer.article_footer_rows)

    var binding: FooterBinding = FooterBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Total card slots, columns times rows. Cards are created from this value during init, and
     * fillFooter rejects more articles than this.
     */
    override var teaserCardsCount = articleColumns * articleRows

    init {
        orientation = VERTICAL
        layoutParams = LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.glFooterTeasers.setUseDefaultMargins(true)
        binding.glFooterTeasers.columnCount = articleColumns
        binding.glFooterTeasers.rowCount = articleRows

        val flavorConfig = injector.get(AppConfig::class.java)
        val timeFormatter = injector.get(TimeFormatter::class.java)

        val showBookmarks = flavorConfig.isBookmarksEnabled
        val showComments = flavorConfig.isCommentsEnabled
        val isLargeImage = resources.getBoolean(R.bool.is_tablet)

        // Bookmarks and comments follow AppConfig, the third option is passed as false, tablets
        // get large images, and dates are formatted by TimeFormatter.
        teaserConfig = TeaserViewOptionsHolder.TeaserViewOptions(showBookmarks, showComments, false, isLargeImage) { createdTime: Long -> timeFormatter.getTeaserDate(createdTime) }

        addFooterTeasers()
    }

    /**
     * Weight 1 on both specs, plus zero width with FILL_HORIZONTAL, lets the grid split free space
     * evenly, so every column gets the same width.
     */
    private fun addTeaserCard(teaser: TeaserView) {
        val layoutParams = GridLayout.LayoutParams()
        layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        layoutParams.width = 0
        layoutParams.setGravity(Gravity.FILL_HORIZONTAL)
        binding.glFooterTeasers.addView(teaser, layoutParams)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun mapIndexToCardAndArticle(footerArticles: List<ArticleUi>, index: Int): ArticleTeaserPair {
        return createCardAndArticle(footerArticles, index)
    }

    /**
     * Grid children are the cards added in order during init, so child i is paired with article i;
     * the cast requires every child to be a TeaserView.
     */
    private fun createCardAndArticle(articles: List<ArticleUi>, index: Int): ArticleTeaserPair {
        val teaserView = binding.glFooterTeasers.getChildAt(index) as TeaserView
        val article = articles[index]
        return ArticleTeaserPair(teaserView, article)
    }

    private fun addFooterTeasers() {
        val context = context
        // No scheduler is set, so all cards exist once init returns. An error is only logged,
        // which can leave the grid short or empty.
        val disposable = Observable.range(0, teaserCardsCount)
                .map { index -> createFooterTeaser(context, index) }
                .subscribe({ teaserView: TeaserView -> addTeaserCard(teaserView) }, { Timber.e(it) })

        addDisposable(disposable)
    }

    private fun createFooterTeaser(context: Context, index: Int): TeaserView {
        return TeaserViewFactory.createDefault(context)
    }

    /**
     * Hides the cards from index footerArticles.size onward. For example, with six slots and four
     * articles, cards 4 and 5 become GONE.
     */
    private fun hideUnusedTeasers(footerArticles: List<ArticleUi>) {
        val disposable = Observable.range(footerArticles.size, teaserCardsCount)
                .map { index -> createTeaserResult(index) }
                .subscribe { optionalView -> hideTeaserCard(optionalView) }

        addDisposable(disposable)
    }

    private fun createTeaserResult(index: Int): ResultOptional<View> {
        return ResultOptional.create(binding.glFooterTeasers.getChildAt(index))
    }

    private fun hideTeaserCard(result: ResultOptional<View>) {
        if (result.isPresent) {
            visibility.hideView(result.get())
        }
    }

    private fun onTeaserClicked(articleId: String) {
        SharedServices.eventBus.post(NextArticlesClickedEvent(articleId))
    }

    /**
     * A card is shown again before it is bound, which undoes a hide from an earlier fill that had
     * fewer articles.
     */
    private fun renderTeaser(pair: ArticleTeaserPair) {
        val teaserView = pair.teaserView
        val article = pair.articleUi
        if (article == null) {
            visibility.hideView(teaserView)
        } else {
            visibility.showView(teaserView)
            bindTeaserClicks(teaserView, article)
            teaserView.bind(teaserConfig.toUiModel(article))
        }
    }

    /**
     * Each tap posts the id of the article bound in this call; the subscription lives until the
     * next fillFooter clears the disposables.
     */
    private fun bindTeaserClicks(teaserView: TeaserView, article: ArticleUi) {
        val disposable: Disposable = teaserView.clicks()
                .map { getArticleId(article, it) }
                .subscribe { articleId -> onTeaserClicked(articleId) }

        addDisposable(disposable)
    }

    private fun getArticleId(articleUi: ArticleUi, unit: Unit): String {
        return articleUi.articleId
    }

    override fun fillFooter(footerArticles: List<ArticleUi>) {
        // Precondition: at most teaserCardsCount articles, otherwise an IllegalArgumentException
        // is thrown before any card changes.
        if (footerArticles.size > teaserCardsCount)
            throw IllegalArgumentException("Dumb developer gave me too many articles: " + footerArticles.size)

        // Click subscriptions from an earlier fill are released before new ones are bound.
        disposables.clear()

        // Hiding runs before the empty-grid check, so it also runs when card creation failed.
        if (footerArticles.size < teaserCardsCount) {
            Timber.i("That's ok, we're just gotta hide a few teaser cards.")
            hideUnusedTeasers(footerArticles)
        }
        if (binding.glFooterTeasers.childCount == 0) {
            Timber.i("We have no views! #fillFooter probably failed, so let's pretend we don't exist")
            return
        }
        // Pairs index i with card i and article i, then renders each pair; an empty list binds
        // nothing.
        val disposable = Observable.range(0, footerArticles.size)
                .map { i -> mapIndexToCardAndArticle(footerArticles, i) }
                .subscribe({ pair -> renderTeaser(pair) }, { Timber.e(it) })

        addDisposable(disposable)
    }

    /**
     * Hides this footer together with the header and grid inside it; show reverses all three.
     */
    override fun hide() {
        visibility.hideView(this)
        visibility.hideView(binding.footerHeader)
        visibility.hideView(binding.glFooterTeasers)
    }

    override fun show() {
        visibility.showView(this)
        visibility.showView(binding.footerHeader)
        visibility.showView(binding.glFooterTeasers)
    }

    /**
     * Null views are ignored. GONE is used so that hidden views take no layout space.
     */
    class VisibilityHelper {
        fun hideView(view: View?) {
            setGone(view)
        }

        fun showView(view: View?) {
            setVisible(view)
        }

        private fun setGone(view: View?) {
            if (view != null)
                view.visibility = GONE
        }

        private fun setVisible(view: View?) {
            if (view != null)
                view.visibility = VISIBLE
        }
    }

    /**
     * Pairs a card with the article to render on it; a null article makes renderTeaser hide the
     * card.
     */
    class ArticleTeaserPair(val teaserView: TeaserView, val articleUi: ArticleUi?)
}
