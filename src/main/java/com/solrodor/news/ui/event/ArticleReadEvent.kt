package com.solrodor.news.ui.event

/**
 * Posted once an article has been marked read, so lists showing it can mark it too.
 */
class ArticleReadEvent(@JvmField val articleId: String) {
    override fun toString(): String = "ArticleReadEvent(articleId=$articleId)"
}
