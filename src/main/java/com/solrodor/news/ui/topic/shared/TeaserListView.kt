package com.solrodor.news.ui.topic.shared

/**
 * The screen that hosts a topic's teaser list, told when the topic's articles change so it can
 * offer or withdraw its new articles button.
 */
interface TeaserListView {

    /**
     * New articles arrived for [topicKey].
     */
    fun onTopicUpdated(topicKey: String?)

    fun hideNewArticlesButton(topicKey: String?)
}
