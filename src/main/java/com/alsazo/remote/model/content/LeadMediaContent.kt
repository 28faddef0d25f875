package com.alsazo.remote.model.content

/**
 * A content block that can lead an article or a teaser: it supplies the teaser images.
 */
abstract class LeadMediaContent : ArticleContent() {

    /** A format string taking an alternate's crop, or "" when there is none. */
    abstract val leadMediaImageTemplateUrl: String

    abstract val leadMediaImageAlternates: List<ContentImage.Alternate>

    abstract val largeImageUrl: String

    abstract val smallImageUrl: String
}
