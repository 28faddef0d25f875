/*
 * Marks article lead content, built either new with a fixed type or from another Content.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class ArticleLeadContent : Content {

    constructor() : super("article-detail-lead")

    constructor(content: Content) : super(content)
}
