/*
 * Results for the topics pager: a load outcome (loading, error or the loaded topics) or a changed
 * position.
 */
package com.solrodor.news.ui.topic.main.fragment

import com.jaltevio.model.Taco
import app.loading.MviResult

internal sealed class TopicsPagerResult : MviResult {

    sealed class LoadTopicsResult : TopicsPagerResult() {
        object Loading : LoadTopicsResult()
        data class Error(val t: Throwable) : LoadTopicsResult()

        data class Success(
            val topics: List<Taco>,
            val position: Int,
            val resetPosition: Boolean
        ) : LoadTopicsResult()
    }

    /**
     * Carries only the new page index after a topic change.
     */
    data class TopicChangedResult(val position: Int) : TopicsPagerResult()
}
