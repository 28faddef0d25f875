package com.solrodor.news.ui.topic.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.TooltipCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.TopicCache
import app.discovery.FeatureType
import app.teaser2.TopicFragment
import articles.ArticleStore
import com.coventry.telegraph.R
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.shared.SharedServices
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.shared.TeaserListView
import com.solrodor.news.utils.AnimationUtils
import com.solrodor.news.utils.TacoNotificationSync
import com.solrodor.news.utils.ToolbarUtils
import featurediscovery.FeatureDiscoveryManager
import sharedui.SnackbarUtils
import io.reactivex.Completable
import io.reactivex.Single
import snackbar.SnackbarHelper
import timber.log.Timber

/**
 * One topic's teaser list, outside the main screen: a tag or topic opened from a teaser, an
 * article, the discover tab, bookmarks or a launcher shortcut. The topic comes from the intent
 * (see [buildIntent]); its name is the toolbar title. A topic the user does not follow yet can be
 * added to their selected topics from the toolbar.
 */
class TopicDetailActivity : TopicDetailActivityBase(), TeaserListView,
    SnackbarUtils.SnackBarContainer, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Refreshed when the user pulls the list down or retries after an error.
     */
    @JvmField
    var updateManager: ArticleStore? = null

    /**
     * Reads and writes whether the topic is among the user's selected topics.
     */
    @JvmField
    var tacoHelper: TopicCache? = null

    /**
     * Keeps the push tags in step with the selected topics, as the Discover tab's follow does.
     */
    @JvmField
    var notificationsSubscriber: TacoNotificationSync? = null

    /**
     * Offers the one-time hint that points at the add action.
     */
    @JvmField
    var featureDiscoveryManager: FeatureDiscoveryManager? = null

    /**
     * True while the topic is stored and not selected; the add action shows only then.
     */
    private var canAddTopic = false

    private val coordinatorLayout: CoordinatorLayout by lazy { findViewById<CoordinatorLayout>(R.id.topic_detail_coordinator) }
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.topic_detail_toolbar) }
    private val newArticlesButton: Button by lazy { findViewById<Button>(R.id.topic_detail_new_articles_button) }

    /**
     * The topic whose teasers are shown; null when the intent carried none.
     */
    val topicKey: String?
        get() = intent.getStringExtra(EXTRA_TOPIC_KEY)

    private val topicName: String
        get() = intent.getStringExtra(EXTRA_TOPIC_NAME).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)

        ToolbarUtils.setupActivityToolbar(toolbar, this, topicName)

        MainMirrorActivity.setupNewArticlesButton(
            newArticlesButton,
            ::getTopicFragment,
            resources.getDimensionPixelSize(R.dimen.topic_detail_new_articles_button_bottom_margin)
        )

        // After a recreation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.topic_detail_container, TopicFragment.newInstance(topicKey), TOPIC_FRAGMENT)
                .commit()
        }
    }

    /**
     * The selection is read again each time the screen starts, since it may have changed elsewhere
     * (or the topic may have been stored meanwhile, as tag topics are when their list loads).
     */
    override fun onStart() {
        super.onStart()
        addDisposable(
            Single.fromCallable { isAddable() }
                .compose(dispatcher.singleTransformer<Boolean>())
                .subscribe({ addable -> showAddTopic(addable) }, Timber::w)
        )
    }

    private fun isAddable(): Boolean {
        val key = topicKey ?: return false
        val taco = tacoHelper?.getTaco(key) ?: return false
        return !taco.isSelected
    }

    private fun showAddTopic(addable: Boolean) {
        canAddTopic = addable
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.topic_detail, menu)
        menu.findItem(R.id.topic_detail_add_topic).isVisible = canAddTopic
        // Posted so the hint finds the add action laid out in the toolbar.
        if (canAddTopic) toolbar.post { featureDiscoveryManager?.showFeature(this, FeatureType.ADD_TOPIC.id, null) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.topic_detail_add_topic) return super.onOptionsItemSelected(item)
        addTopic()
        return true
    }

    /**
     * Selects the topic and adds its push tag, then tells the topics pager (through the bus) to
     * reload its pages.
     */
    private fun addTopic() {
        val key = topicKey ?: return
        val topicCache = tacoHelper ?: return
        addDisposable(
            Completable.fromAction {
                topicCache.setSelected(key, true)
                notificationsSubscriber?.setTopicSubscribed(key, true)
            }
                .compose(dispatcher.completableTransformer())
                .subscribe({ onTopicAdded() }, Timber::w)
        )
    }

    private fun onTopicAdded() {
        showAddTopic(false)
        SharedServices.eventBus.post(SelectedTopicsUpdatedEvent.createFromTopicDetail())
        showInfoSnackbar(getString(R.string.topic_detail_topic_added, topicName))
    }

    /**
     * The hosted teaser list, or null before it has been added.
     */
    private fun getTopicFragment(): TopicFragment? =
        supportFragmentManager.findFragmentByTag(TOPIC_FRAGMENT) as? TopicFragment

    override fun onRefresh() {
        updateManager?.refresh()
    }

    /**
     * The screen shows a single topic, so news for any other topic is ignored.
     */
    override fun onTopicUpdated(topicKey: String?) {
        if (topicKey != this.topicKey) return
        AnimationUtils.scaleIn(newArticlesButton)
    }

    override fun hideNewArticlesButton(topicKey: String?) {
        AnimationUtils.scaleOut(newArticlesButton)
    }

    override fun showSnackbarWithAction(message: String, action: String, actionListener: View.OnClickListener) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
            .setAction(action, actionListener)
            .show()
    }

    override fun showInfoSnackbar(message: String) {
        SnackbarHelper.show(coordinatorLayout, message)
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarHelper.showError(coordinatorLayout, message)
    }

    /**
     * Points the user at the add action with a tooltip. Returns false, showing nothing, when the
     * action is not on screen (the topic is already selected, or the menu is not laid out yet).
     */
    fun showAddTopicTooltip(): Boolean {
        if (!canAddTopic) return false
        val addView = findViewById<View>(R.id.topic_detail_add_topic) ?: return false
        TooltipCompat.setTooltipText(addView, getString(R.string.topic_detail_add_topic_tooltip))
        return addView.performLongClick()
    }

    companion object {
        private const val EXTRA_TOPIC_KEY = "topic_key"
        private const val EXTRA_TOPIC_NAME = "topic_name"
        private const val TOPIC_FRAGMENT = "topic_fragment"

        /**
         * Opens the teaser list of the topic [topicKey], titled [topicName].
         */
        @JvmStatic
        fun buildIntent(context: Context, topicKey: String, topicName: String?): Intent =
            Intent(context, TopicDetailActivity::class.java)
                .putExtra(EXTRA_TOPIC_KEY, topicKey)
                .putExtra(EXTRA_TOPIC_NAME, topicName)

        /**
         * The same as [buildIntent].
         */
        @JvmStatic
        fun newIntent(context: Context, topicKey: String, topicName: String?): Intent =
            buildIntent(context, topicKey, topicName)
    }
}
