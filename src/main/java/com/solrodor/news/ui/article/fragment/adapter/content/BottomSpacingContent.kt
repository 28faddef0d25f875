package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The spacing below the last item, clear of the bottom toolbar.
 */
class BottomSpacingContent : Content("article-detail-bottom-spacing")
