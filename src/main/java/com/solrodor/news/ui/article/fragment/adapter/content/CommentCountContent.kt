package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The article's comment count, opening the comments.
 */
class CommentCountContent : Content("article-detail-comment-count")
