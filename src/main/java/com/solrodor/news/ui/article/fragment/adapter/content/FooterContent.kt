package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/**
 * The next-articles footer.
 */
class FooterContent : Content("article-detail-footer")
