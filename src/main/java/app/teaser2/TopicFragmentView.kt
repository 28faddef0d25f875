/*
 * Contract the topic feed presenter uses to drive its screen. It covers list contents and
 * item-level change and insert notifications, loading, refreshing, progress and empty states,
 * click tracking, and navigation to links or articles. It extends PresenterView and ContentView
 * and re-declares applyDiffResult with a nullable diff result, so implementations must accept
 * null. The teaser list can be both read and replaced, and feed items are exposed as an observable
 * stream.
 */
package app.teaser2

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import app.analytics.AnalyticsModule
import app.login.LoginController
import app.teaser2.Presenter.PresenterView
import app.teaser.TeaserAdapterDelegate
import com.jaltevio.model.Tag
import feed.adapter.FeedItem
import feed.adapter.TeaserItem
import io.reactivex.Observable

interface TopicFragmentView : PresenterView, ContentView {

    override fun applyDiffResult(diffResult: DiffUtil.DiffResult?)

    fun bindTag(v: View, tag: Tag)

    fun onRetry()

    fun onRefresh()

    fun notifyItemChanged(position: Int, payload: Any?)

    fun getTeaserItems(): List<TeaserItem>

    fun setLoading(loading: Boolean)

    fun getResultStream(): Observable<FeedItem>

    fun reset()

    fun trackClick(v: View, position: Int, trackingArrayName: String, title: String)

    fun openLink(v: View, url: String)

    fun isReady(): Boolean

    fun getAdapter(): TeaserAdapterDelegate

    fun hideProgress()

    fun setRefreshing(b: Boolean)

    fun setTeaserItems(items: List<TeaserItem>)

    fun showEmptyState()

    fun openArticle(source: AnalyticsModule.SsoAnalytics, feedItem: FeedItem, loginController: LoginController)

    fun notifyItemInserted(positionStart: Int, payload: Any?)

}
