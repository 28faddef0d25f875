package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The web view that shows the article page when its body is not available.
 */
class ArticleWebContent : Content("article-detail-web-content")
