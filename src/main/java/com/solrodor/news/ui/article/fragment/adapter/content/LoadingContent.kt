package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The progress placeholder shown until the body or the web view is set.
 */
class LoadingContent : Content("article-detail-loading")
