package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The Taboola recommendations.
 */
class TaboolaContent : Content("article-detail-taboola")
