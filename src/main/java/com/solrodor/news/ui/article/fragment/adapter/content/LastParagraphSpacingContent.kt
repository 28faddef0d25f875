package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The gap after the article body.
 */
class LastParagraphSpacingContent : Content("article-detail-last-paragraph-spacing")
