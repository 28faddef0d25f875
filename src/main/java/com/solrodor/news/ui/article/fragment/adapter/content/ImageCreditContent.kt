/*
 * Wraps an image credit description in a Content of fixed type built through ContentBuilder; the
 * private constructor makes callers go through create().
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import article.ContentBuilder

class ImageCreditContent private constructor(content: Content) : Content(content) {

    companion object {
        fun create(description: String?): ImageCreditContent {

                return ImageCreditContent(ContentBuilder()
                        .setContentType("article-detail-image-credit")
                        .setTableId("")
                        .setDescription(description)
                        .build())
        }
    }
}
