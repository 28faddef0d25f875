/*
 * Immutable snapshot of the topics pager screen, which the view model's reducer derives with copy,
 * starting from the initial state.
 */
package com.solrodor.news.ui.topic.main.fragment

import app.loading.MviViewState
import com.jaltevio.model.Taco

/**
 * resetPosition defaults to false, so callers that omit it never request a position reset.
 */
data class TopicsPagerViewState(
        val loading: Boolean,
        val topics: List<Taco>,
        val position: Int,
        val error: Throwable?,
        val listUpdated: Boolean,
        val resetPosition: Boolean = false) : MviViewState {
    companion object {
        /**
         * Starts in loading mode with no topics at page 0, so the first render shows loading
         * before any list arrives.
         */
        fun initialState() : TopicsPagerViewState {
            return TopicsPagerViewState(
                    loading = true,
                    topics = emptyList(),
                    position = 0,
                    error = null,
                    listUpdated = false)
        }
    }
}
