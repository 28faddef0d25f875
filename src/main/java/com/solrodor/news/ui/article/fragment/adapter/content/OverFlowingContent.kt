/*
 * Groups a list of paragraphs, one overflow paragraph and one image into a single
 * "overflowing-content" item, and also passes a hash value to Content. Items come from Builder,
 * whose build() passes the builder's own hashCode, taken from the three parts. Two builders with
 * equal parts therefore produce equal items. equals and hashCode on the item use all four fields.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType

class OverFlowingContent(val paragraphs: List<Content>, val overFlowParagraph: Content, val image: Content, private val hash: Int) : Content("overflowing-content", hash) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverFlowingContent) return false

        if (paragraphs != other.paragraphs) return false
        if (overFlowParagraph != other.overFlowParagraph) return false
        if (image != other.image) return false
        // With items made by Builder, hash follows from the other three parts, so this check
        // agrees with them.
        if (hash != other.hash) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paragraphs.hashCode()
        result = 31 * result + overFlowParagraph.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + hash
        return result
    }

    override fun toString(): String {
        return "OverFlowingContent(paragraphs=$paragraphs, overFlowParagraph=$overFlowParagraph, image=$image, hash=$hash)"
    }

    /**
     * The defaults give an empty paragraph list and placeholder paragraph and image Content, so
     * build() works before any setter is called.
     */
    class Builder(private var paragraphs: List<Content> = emptyList(),
                  private var overFlowParagraph: Content = Content(ContentType.PARAGRAPH.name),
                  private var image: Content = Content("image")) {

        fun build(): OverFlowingContent {
            // The hash is fixed at build time, so later setter calls leave items that were already
            // built unchanged.
            return OverFlowingContent(paragraphs, overFlowParagraph, image, this.hashCode())
        }

        fun getImage(): Content {
            return image
        }

        fun setImage(image: Content) {
            this.image = image
        }

        fun setOverFlowParagraph(overFlowParagraph: Content) {
            this.overFlowParagraph = overFlowParagraph
        }


        fun setParagraphs(paragraphs: List<Content>) {
            this.paragraphs = paragraphs
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (paragraphs != other.paragraphs) return false
            if (overFlowParagraph != other.overFlowParagraph) return false
            if (image != other.image) return false

            return true
        }

        /**
         * With part hashes p, o and i, the result is (31*p + o)*31 + i = 961p + 31o + i, and Int
         * overflow wraps without error.
         */
        override fun hashCode(): Int {
            var result = paragraphs.hashCode()
            result = 31 * result + overFlowParagraph.hashCode()
            result = 31 * result + image.hashCode()
            return result
        }

        override fun toString(): String {
            return "Builder(paragraphs=$paragraphs, overFlowParagraph=$overFlowParagraph, image=$image)"
        }
    }
}
