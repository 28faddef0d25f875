/*
 * Adapts the Discover module's navigation requests into activity launches from the held Activity.
 * Each method builds an intent, starts it, and then applies the same right-to-left slide
 * transition.
 */
package com.solrodor.news.integration.discover

import android.app.Activity
import com.coventry.telegraph.R
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import app.discover.DiscoverNavigation
import discover.DiscoverTab

/**
 * Implementation of [DiscoverNavigation] starting
 * [FollowedContentActivity], [FollowedContentActivity] and
 * [TopicDetailActivity]
 */
class ActivityNavigator(private val activity: Activity) : DiscoverNavigation {

    /**
     * Topic key and name pass straight into the detail screen's intent; nothing is checked or
     * changed here.
     */
    override fun openTopic(topicKey: String, topicName: String) {
        val intent = TopicDetailActivity.buildIntent(activity, topicKey, topicName)
        activity.startActivity(intent)
        // Must run right after startActivity so the slide replaces the default animation for this
        // launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openFollowedTags() {
        val intent = FollowedContentActivity.createIntent(activity, DiscoverTab.Type.Tags)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Opens the followed-content screen on its Authors tab, the same screen that openFollowedTags
     * shows on its Tags tab.
     */
    override fun openJalroDex() {
        val intent = FollowedContentActivity.createIntent(activity, DiscoverTab.Type.Authors)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
