package com.solrodor.news.ui.topic.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.teaser2.TopicFragment
import articles.ArticleStore
import com.coventry.telegraph.R
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.shared.TeaserListView
import com.solrodor.news.utils.AnimationUtils
import com.solrodor.news.utils.ToolbarUtils
import sharedui.SnackbarUtils
import snackbar.SnackbarHelper

/**
 * One topic's teaser list, outside the main screen: a tag or topic opened from a teaser, an
 * article, the discover tab, bookmarks or a launcher shortcut. The topic comes from the intent
 * (see [buildIntent]); its name is the toolbar title.
 */
class TopicDetailActivity : TopicDetailActivityBase(), TeaserListView,
    SnackbarUtils.SnackBarContainer, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Refreshed when the user pulls the list down or retries after an error.
     */
    @JvmField
    var updateManager: ArticleStore? = null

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

    override fun showSnackbar(message: String) {
        SnackbarHelper.show(coordinatorLayout, message)
    }

    override fun showInfoSnackbar(message: String) {
        SnackbarHelper.show(coordinatorLayout, message)
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarHelper.showError(coordinatorLayout, message)
    }

    /**
     * This screen has no add-topic control of its own, so it shows no tooltip for it and returns
     * false; the add-topic feature discovery then shows its own.
     */
    fun showAddTopicTooltip(): Boolean = false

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
