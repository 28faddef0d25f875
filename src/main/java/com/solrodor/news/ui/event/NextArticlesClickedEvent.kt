package com.solrodor.news.ui.event

/**
 * Posted when a teaser in the next-articles footer is tapped; the article pager moves to it.
 */
class NextArticlesClickedEvent(val articleId: String) {
    override fun toString(): String = "NextArticlesClickedEvent(articleId=$articleId)"
}
