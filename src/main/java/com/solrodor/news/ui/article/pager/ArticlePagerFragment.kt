/*
 * Drives a pager of article details for one topic key. refreshArticles loads that topic's articles
 * from the article cache through the scheduler transformer. showArticles binds them to a lazily
 * created ArticleDetailPageAdapter and moves to the teaser position. A page-change listener tracks
 * currentPagerPosition and passes the previous and next article to showArticle. restoreState must
 * run before onCreate for the first load to use the saved key. Between onStart and onStop the
 * object listens on the event bus for next-article clicks.
 */
package com.solrodor.news.ui.article.pager

import app.analytics.AnalyticsModule
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.articledetail.ArticleDetailPresenter
import app.articledetail.DeepLinkPresenter
import app.articles.ArticleStore
import app.bookmarks.BookmarkRepository
import bus.Subscriber
import app.cache2.ArticleCache
import app.cache2.TacoCache
import com.solrodor.news.ui.event.NextArticlesClickedEvent
import com.jaltevio.model.ArticleUi
import com.jaltevio.shared.SharedServices
import common.RxDisposables
import common.SchedulerProvider
import app.config.AppConfig
import app.config.ConnectivityChecker
import featurediscovery.FeatureDiscoveryManager
import app.footer.NextArticlesPresenter
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import logging.Logger
import app.login.LoginController
import app.common.AppPreferences
import sso.core.AnalyticsEvent.EventOrigin
import app.taboola.TaboolaNotifier
import app.topics.StringHolder
import articles.ArticleStore as UpdateManager

class ArticlePagerFragment(activity: ArticlePagerView, deepLinkingController: DeepLinkPresenter,
                           footerController: NextArticlesPresenter, taboolaController: TaboolaNotifier,
                           networkChecker: ConnectivityChecker, bookmarksRepository: BookmarkRepository,
                           account: LoginController, flavorConfig: AppConfig, tacoObjectDataStore: TacoCache,
                           tacoArticlesDataStore: ArticleCache, articleHelper: ArticleStore, analyticsModule: AnalyticsModule,
                           featureDiscoveryManager: FeatureDiscoveryManager, userPrefManager: AppPreferences,
                           schedulerProvider: SchedulerProvider, topicLocker: StringHolder, updateManager: UpdateManager)
  : ArticleDetailPresenter<ArticlePagerView>(activity, deepLinkingController, footerController,
  taboolaController, networkChecker, bookmarksRepository, account, flavorConfig,
  tacoObjectDataStore, tacoArticlesDataStore, articleHelper, analyticsModule,
  featureDiscoveryManager, userPrefManager, schedulerProvider, topicLocker, updateManager) {
  private var articlesSubscription: Disposable? = null

  private var tacoKey: String? = null
  private var teaserPosition = 0

  private var pagerAdapter: ArticleDetailPageAdapter? = null
  /**
   * Written only by onPageSelected; showArticles compares it with teaserPosition.
   */
  private var currentPagerPosition = POSITION_UNKNOWN

  private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun getCurrentArticle(): ArticleUi? {
      // Before any page has been selected the pager sits on position 0, so that article counts as
      // the previous one.
      val position = if (currentPagerPosition == POSITION_UNKNOWN) 0 else currentPagerPosition
      return pagerAdapter!!.getArticle(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
      // The previous article must be read before currentPagerPosition is overwritten; otherwise
      // both lookups would return the new page.
      val previousArticle = getCurrentArticle()
      currentPagerPosition = position

      articleDetailView!!.showProgress()

      val nextArticle = pagerAdapter!!.getArticle(position)
      // A position with no article in the adapter gets the progress call but no article.
      if (nextArticle != null) {
        showArticle(previousArticle, nextArticle)
      }
    }
  }

  private fun clearTacoKey() {
    topicLocker.setValue(null)
  }

  private fun <T> applyObservableSchedulers(): SingleTransformer<T, T> {
    return schedulerProvider.singleTransformer()
  }

  private fun loadArticles(topicKey: String?): Single<List<ArticleUi>> {
    return tacoArticlesDataStore.getArticles(topicKey)
  }

  private fun showArticles(articles: List<ArticleUi>) {
    footerController.setArticles(articles)
    Logger.debug("Articles size: %s", articles.size)
    // The adapter is created once and reused on later refreshes; a null tacoKey is passed as an
    // empty string.
    if (pagerAdapter == null) {
      pagerAdapter = ArticleDetailPageAdapter(articleDetailView!!.getSupportFragmentManager(),
        if (tacoKey != null) tacoKey!! else "")
    }
    articleDetailView!!.setPagerAdapter(pagerAdapter as ArticleDetailPageAdapter)
    pagerAdapter?.setArticles(articles)
    // The check runs against the new list, so teaserPosition 5 with 3 articles leaves the pager
    // where it is.
    if (pagerAdapter?.isValidPosition(teaserPosition) == true) {
      articleDetailView!!.setCurrentItem(teaserPosition)
    }
    pagerAdapter!!.notifyDataSetChanged()
    val article: ArticleUi? = pagerAdapter?.getArticle(teaserPosition)
    // This skips the load when currentPagerPosition already equals teaserPosition.
    if (article != null && currentPagerPosition != teaserPosition) {
      onArticleLoaded(article)
    }
  }

  private fun loadTacoKey() {
    // The default key is never published, so topicLocker keeps whatever value it already holds.
    if (tacoKey == DEFAULT_TACO_KEY) return
    topicLocker.setValue(tacoKey)
  }

  fun saveCurrentPosition(outState: Bundle) {
    // Saves the pager's live position; restorePosition reads it back as the teaser position.
    outState.putInt(ARTICLE_PAGER_POSITION, articleDetailView!!.currentPosition)
  }

  override fun openLoginDialog2(ssoEventOrigin: EventOrigin) {
    articleDetailView!!.showDialog(ssoEventOrigin)
  }

  override fun onCreate() {
    super.onCreate()
    refreshArticles()
    articleDetailView!!.addPageChangeListener(pageChangeListener)
  }

  override fun onDestroy() {
    // Disposing first stops a pending load from reaching showArticles after destruction.
    RxDisposables.dispose(articlesSubscription)
    super.onDestroy()
  }

  override fun onStart() {
    super.onStart()
    // Next-article click events arrive only between this registration and the one in onStop.
    SharedServices.bus.register(this)
    loadTacoKey()
  }

  override fun onStop() {
    SharedServices.bus.unregister(this)
    super.onStop()
  }

  override val articleUi: ArticleUi?
    get() = pagerAdapter?.getArticle(articleDetailView!!.currentPosition)
  /**
   * Throws if restoreState left tacoKey null.
   */
  override val articleId: String get() = tacoKey!!

  @Subscriber
  fun onNextArticleClicked(event: NextArticlesClickedEvent) {
    val articleClickedId = event.articleId
    // An unknown id gives -1, which is handed straight to setCurrentItem.
    val position = pagerAdapter!!.indexOfArticle(articleClickedId)
    articleDetailView!!.setCurrentItem(position)
    // Tracking
    analyticsModule.nextArticles.trackClick(articleClickedId)
  }

  fun restoreState(outputBundle: Bundle?, savedState: Bundle?) {
    tacoKey = savedState?.getString("taco_key")
    // Bundle.getInt returns 0 for a missing key, and a null bundle also falls back to 0.
    teaserPosition = savedState?.getInt("teaser_position") ?: 0
  }

  fun refreshArticles() {
    // Each refresh disposes the previous subscription, so only the latest load calls showArticles.
    RxDisposables.dispose(articlesSubscription)
    articlesSubscription = loadArticles(tacoKey)
      .compose(applyObservableSchedulers())
      .subscribe { articles: List<ArticleUi> -> showArticles(articles) }
  }

  fun resetTacoKey() {
    clearTacoKey()
  }

  fun restorePosition(savedInstanceState: Bundle?) {
    if (savedInstanceState != null) {
      // When a saved pager position exists it replaces teaserPosition; otherwise the current value
      // is kept.
      teaserPosition = savedInstanceState.getInt(ARTICLE_PAGER_POSITION, teaserPosition)
    }
  }

  companion object {
    private const val ARTICLE_PAGER_POSITION = "article_pager_position"
    private const val DEFAULT_TACO_KEY = "general_taco"
    private const val POSITION_UNKNOWN = -1
  }

}
