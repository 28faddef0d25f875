package com.solrodor.news.ui.topic.main.fragment

import app.loading.MviIntent

/**
 * Object subtypes are singletons, so filters match them by identity. TopicSelectedIntent is a data
 * class and is matched by type.
 */
internal sealed class TopicsPagerIntent : MviIntent {

    /**
     * [InitialIntent] is called when the screen is presented for the first time.
     */
    object InitialIntent : TopicsPagerIntent()

    /**
     * [UpdatedFromConfigIntent] captures only upon updates of the main configuration.
     */
    object UpdatedFromConfigIntent : TopicsPagerIntent()

    /**
     * [SelectedTopicsUpdatedIntent] captures only upon updates of the selected topics.
     */
    object SelectedTopicsUpdatedIntent : TopicsPagerIntent()

    /**
     * [TopicSelectedIntent] captures only when the user selects a particular topic.
     */
    data class TopicSelectedIntent(
        val position: Int,
        val topicKey: String,
        val topicName: String
    ) : TopicsPagerIntent()
}
