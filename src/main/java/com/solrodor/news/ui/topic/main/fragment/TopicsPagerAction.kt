/*
 * Actions for the topics pager: load the topic list, or switch topic.
 */
package com.solrodor.news.ui.topic.main.fragment

import app.loading.MviAction

internal sealed class TopicsPagerAction : MviAction {

    /**
     * [selectedTopicsUpdated] true iff the selected topics have changed.
     */
    data class LoadTopics(
        val isInitialIntent: Boolean,
        val selectedTopicsUpdated: Boolean = false
    ) : TopicsPagerAction()

    /**
     * Carries the chosen page index with that topic's key and name.
     */
    data class TopicChangedAction(
        val position: Int,
        val topicKey: String,
        val topicName: String
    ) : TopicsPagerAction()
}
