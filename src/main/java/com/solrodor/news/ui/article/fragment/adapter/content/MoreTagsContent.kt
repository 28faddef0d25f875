package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The row of the article's tags.
 */
class MoreTagsContent : Content("article-detail-more-tags")
