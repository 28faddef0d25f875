/*
 * Keeps the loaded article list and, given the article now open, fills a FooterView with the
 * articles that follow it, wrapping to the start of the list. ArticleMatcher does the lookups with
 * synchronous Rx pipelines read back through blockingGet: one finds the open article's position,
 * and the other collects up to teaserCardsCount following articles. Until setArticles is called,
 * the footer is only hidden.
 */
package app.footer

import com.jaltevio.model.ArticleUi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import timber.log.Timber

class NextArticlesPresenter {
    private var articles: List<ArticleUi> = emptyList()

    private fun hideUnavailableFooter(footerView: FooterView) {
        Timber.i("Next articles not available")
        footerView.hide()
    }

    /**
     * The footer is hidden when no list is loaded, the id is missing or no other article exists;
     * otherwise it is filled before being shown.
     */
    fun showNextArticles(articleId: String, footerView: FooterView) {
        if (articles.isEmpty()) {
            hideUnavailableFooter(footerView)
            return
        }
        val index = companion.findArticleIndex(articles, articleId)
        if (index < 0) {
            hideUnavailableFooter(footerView)
            return
        }
        val teasersCardCount = footerView.teaserCardsCount
        // takeNextArticles returns at most teaserCardsCount articles, so fillFooter's size check
        // always passes here.
        val nextArticles = companion.takeNextArticles(index, articles, teasersCardCount)
        if (nextArticles.isEmpty()) {
            hideUnavailableFooter(footerView)
            return
        }
        footerView.fillFooter(nextArticles)
        footerView.show()
    }

    fun clearArticles() {
        articles = emptyList()
    }

    fun setArticles(articlesLoaded: List<ArticleUi>) {
        articles = articlesLoaded
    }

    private class IndexedArticle(val articleUi: ArticleUi, val index: Int)

    private class ArticleMatcher {
        private val isSameArticle: Function2<String, IndexedArticle, Boolean>
            get() = { articleId, indexedArticle: IndexedArticle -> indexedArticle.articleUi.articleId == articleId }

        private val extractIndex: Function1<IndexedArticle, Int>
            get() = { indexedArticle: IndexedArticle -> indexedArticle.index }

        private val wrapIndex: Function2<Int, Int, Int>
            get() = { n, position -> position % n }

        private val isNotCurrentPosition: Function2<Int, Int, Boolean>
            get() = { currentIndex, position -> position != currentIndex }
        private val notMatchingArticleId: Function1<String, Predicate<IndexedArticle>>
            get() = { articleId: String ->
                Predicate { isNotMatchingArticle(articleId, it) }
            }

        private fun isNotMatchingArticle(articleId: String, indexedArticle: IndexedArticle): Boolean {
            return !isSameArticle.invoke(articleId, indexedArticle)
        }

        /**
         * Zips each article with its position, skips until the first matching id and returns that
         * position, or -1 when none matches; with duplicate ids the first one wins.
         */
        fun findArticleIndex(articles: List<ArticleUi>, articleId: String): Int {
            return Observable.fromIterable(articles)
                    .zipWith(Observable.range(0, articles.size), biFunction)
                    .skipWhile(notMatchingArticleId.invoke(articleId))
                    .take(1)
                    .map(extractIndex)
                    .first(-1)
                    .blockingGet()!!
        }

        // Walks forward from the current article, wrapping around, until the current one is reached again
        fun takeNextArticles(index: Int, articles: List<ArticleUi>, teasersCardCount: Int): List<ArticleUi> {
            val size = articles.size
            // Example: five articles, index 3 and four cards give positions 4,5,6,7, wrapped to
            // 4,0,1,2, so articles 4,0,1,2. With three articles and index 1, positions 2,0,1,2
            // stop at 1, giving 2,0. A single-article list gives an empty result.
            return Observable.range(index + 1, teasersCardCount)
                    .map { position: Int -> wrapIndex.invoke(size, position) }
                    .takeWhile { position: Int -> this.isNotCurrentPosition.invoke(index, position) }
                    .map { position: Int -> articles[position] }
                    .toList()
                    .blockingGet()
        }

        companion object {
            private val biFunction = BiFunction<ArticleUi, Int, IndexedArticle>(::IndexedArticle)
        }
    }

    companion object {
        /**
         * One matcher is shared by all presenters; it holds no mutable state.
         */
        private val companion = ArticleMatcher()
    }
}
