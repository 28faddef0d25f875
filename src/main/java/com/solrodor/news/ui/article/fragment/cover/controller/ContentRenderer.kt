package com.solrodor.news.ui.article.fragment.cover.controller

import app.articlecover.ArticleCoverView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import ui.shape.CornerType

/**
 * Renders one piece of article content into a cover view and keeps that content, so a click on
 * the cover can open it.
 */
abstract class ContentRenderer {

    /**
     * The content rendered last; null until render is called.
     */
    var content: Content? = null
        private set

    private var articleUi: ArticleUi? = null

    /** The article of the content rendered last; null until render is called. */
    fun currentArticleUi(): ArticleUi? = articleUi

    fun render(view: ArticleCoverView, articleUi: ArticleUi, content: Content) {
        this.content = content
        this.articleUi = articleUi
        onRender(view, articleUi, content)
    }

    protected abstract fun onRender(view: ArticleCoverView, articleUi: ArticleUi, content: Content)

    companion object {
        /** The corners a content cover's picture is cut to, unless a renderer is given others. */
        @JvmStatic
        fun defaultBuilder(): CornerType = CornerType.AllCorners
    }
}
