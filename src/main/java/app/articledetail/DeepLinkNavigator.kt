/*
 * Carries out the UI side of deep-link handling for an article detail view. It starts the
 * single-article screen for a loaded article and toggles the toolbar around loading. It turns load
 * states into DeepLinkFailure events and opens other links in a Custom Tab styled with the app's
 * colours. start and stop bind and unbind the ChromeTabsController to the view's Activity.
 */
package app.articledetail

import app.analytics.AnalyticsModule
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import app.articledetail.DeepLinkState.DeepLinkFailure
import chrometabs.ChromeTabsController
import chrometabs.ChromeTabsHelper
import com.coventry.telegraph.R
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.jaltevio.model.ArticleUi
import common.tintBitmap
import resources.ResourceCompat

class DeepLinkNavigator(private val articleDetail: ArticleDetailView2,
                        private val chromeTabsController: ChromeTabsController,
                        private val analyticsModule: AnalyticsModule) : ArticleDetailListener {

  /**
   * Tinted close icon, decoded and tinted on first use, then reused for every later Custom Tab
   * from this navigator.
   */
  private var backIcon: Bitmap? = null

  /**
   * Tints with colorPrimary from the given context's theme. Once cached, a later call with a
   * different context still returns the first tinted bitmap.
   */
  private fun getBackIcon(context: Context): Bitmap {
    if (backIcon == null) {
      val resources = context.resources
      val color = ResourceCompat.getColor(resources, R.color.colorPrimary, context.theme)
      val originalIcon = BitmapFactory.decodeResource(resources, R.drawable.arrow_back)
      backIcon = tintBitmap(originalIcon, color)
    }
    return backIcon!!
  }

  /**
   * The toolbar takes colorSurface and the page title is shown. ChromeTabsHelper.prepare runs on
   * every intent before it is returned.
   */
  private fun buildCustomTabsIntent(context: Context, session: CustomTabsSession): CustomTabsIntent {
    val backgroundColor = ResourceCompat.getColor(context.resources, R.color.colorSurface, context.theme)

    val intentBuilder = CustomTabsIntent.Builder(session)
    intentBuilder
        .setToolbarColor(backgroundColor)
        .setShowTitle(true)
    intentBuilder.setCloseButtonIcon(getBackIcon(context))
    val customTabsIntent = intentBuilder.build()

    ChromeTabsHelper.prepare(context, customTabsIntent.intent)

    return customTabsIntent
  }

  override fun showArticle(articleUi: ArticleUi) {
    val intent = SingleArticleActivity.buildIntent(articleDetail.activityContext, articleUi)
    articleDetail.startActivity(intent)
  }

  /**
   * Loading is shown by making the toolbar visible and hidden by hiding it.
   */
  override fun showLoading(){
    articleDetail.setToolbarVisible(true)
  }

  override fun hideLoading() {
    articleDetail.setToolbarVisible(false)
  }

  /**
   * Idle is reported as NoNetwork because DeepLinkPresenter sends Idle only when it finds no
   * connection. InvalidUrl and Unknown both become InvalidUrl, and any other state is dropped.
   */
  override fun showState(error: ArticleLoadState) {
    if (error is ArticleLoadState.Idle) {
      articleDetail.onArticleEvent(DeepLinkFailure.NoNetwork)
    } else if (error is ArticleLoadState.InvalidUrl || error is ArticleLoadState.Unknown) {
      articleDetail.onArticleEvent(DeepLinkFailure.InvalidUrl)
    }
  }

  override fun openUrl(deepLinkUrl: String) {
    // getAppContext must return an Activity here, otherwise the cast throws ClassCastException;
    // start and stop rely on the same cast.
    val appContext = articleDetail.getAppContext() as Activity
    val intent = buildCustomTabsIntent(appContext, chromeTabsController.session())
    ChromeTabsController.launch(appContext, intent, Uri.parse(deepLinkUrl), ChromeTabsCallback())
    // The URL is tracked only after the launch call returns, so if launch throws, nothing is
    // tracked.
    trackDeepLink(deepLinkUrl)
  }

  override fun start() {
    chromeTabsController.bind(articleDetail.getAppContext() as Activity)
  }

  override fun stop() {
    chromeTabsController.unbind(articleDetail.getAppContext() as Activity)
  }

  private fun trackDeepLink(deepLinkUrl: String) {
    analyticsModule.tracker.trackDeepLink(deepLinkUrl)
  }
}
