/*
 * Implements ContentConverter by copying each remote content block into a single ArticleContent2,
 * reusing the same generic columns (title, author, caption, url, tag and others) with a different
 * meaning per content type. The MappingInput placement values are copied unchanged into every row.
 * Factbox, video, gallery and image blocks pass their image through buildImageResult, which picks
 * either a cropped alternate built from a URL template or the image's plain URL and size. The only
 * state is the injected imageAlternatesUtil, so the map methods can be called in any order.
 */
package content.mapping

import app.article3.ArticleContent2
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentVideo
import com.alsazo.remote.util.RemoteImageAlternatesUtil
import common.CommonUtils
import content.mapping.ContentConverter.MappingInput

/**
 * imageAlternatesUtil decides whether alternates are used at all and which alternate fits a given
 * orientation.
 */
class ContentItemMapper(
    private val imageAlternatesUtil: RemoteImageAlternatesUtil
) : ContentConverter {

    /**
     * Flattened image values shared by the mappers; an absent image yields null strings and zero
     * sizes.
     */
    private data class ImageResult(
        val imageSrc: String?,
        val width: Int,
        val height: Int,
        val caption: String?,
        val imageCredit: String?
    )

    /**
     * Uses the template-plus-crop URL and the alternate's size only when alternates are enabled,
     * an alternate was found and a template exists; in every other case it uses links.url with the
     * attribute width and height.
     */
    private fun buildImageResult(image: ContentImage?): ImageResult {
        if (image == null) {
            return ImageResult(null, 0, 0, null, null)
        }

        val alternates = image.data.attributes.alternates.orEmpty()
        /**
         * Orientation reads the top-level height and width, treating null as 0: height 800 and
         * width 600 gives portrait, and with both null 0 > 0 is false, so the image counts as
         * landscape.
         */
        val isPortrait = (image.height ?: 0) > (image.width ?: 0)
        val alternate = imageAlternatesUtil.getAlternateForContentImage(alternates, isPortrait)
        val urlTemplate = image.data.links.templateUrl

        return if (imageAlternatesUtil.isEnabled() &&
            alternate != null &&
            !urlTemplate.isNullOrEmpty()
        ) {
            ImageResult(
                imageSrc = String.format(urlTemplate!!, alternate.crop),
                width = alternate.width ?: 0,
                height = alternate.height ?: 0,
                caption = image.data.attributes.caption,
                imageCredit = image.data.attributes.imageCredit
            )
        } else {
            ImageResult(
                imageSrc = image.data.links.url,
                width = image.data.attributes.width ?: 0,
                height = image.data.attributes.height ?: 0,
                caption = image.data.attributes.caption,
                imageCredit = image.data.attributes.imageCredit
            )
        }
    }

    // Trims characters up to and including space, then removes all control/format characters.
    private fun String?.stripControlCharacters(): String {
        return this?.trim { it <= ' ' }?.replace("\\p{C}".toRegex(), "") ?: ""
    }

    override fun mapFactbox(
        input: MappingInput,
        content: ContentFactbox
    ): ArticleContent2 {
        // leadMedia may be null, in which case the row gets no image URL and a size of 0 by 0.
        val img = buildImageResult(content.data.attributes.leadMedia)

        // The author column carries the factbox title and the title column carries its body, while
        // the caption column holds the commercial flag (null counted as false) converted by
        // CommonUtils.booleanToInt and written as text.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            author = content.data.attributes.title,
            title = content.data.attributes.body,
            subtitle = img.caption,
            imageUrl = img.imageSrc,
            width = img.width,
            height = img.height,
            tag = content.data.attributes.sponsorshipName,
            caption = CommonUtils.booleanToInt(content.data.attributes.commercial ?: false).toString(),
            url = content.data.attributes.sponsorshipType,
            linkUrl = content.data.attributes.sponsorshipUrl,
            description = img.imageCredit
        )
    }

    override fun mapPodcast(
        input: MappingInput,
        content: ContentPodcast
    ): ArticleContent2 {
        // Podcasts skip buildImageResult: the episode image is used as given, width carries the
        // duration, caption carries the id as text and tag carries the published date.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            subtitle = content.data.attributes.description,
            author = content.data.attributes.title,
            imageUrl = content.data.attributes.episodeImage,
            width = content.data.attributes.duration,
            url = content.data.attributes.podcastUrl,
            description = content.data.attributes.category,
            caption = content.id.toString(),
            tag = content.data.attributes.publishedDate,
        )
    }

    override fun mapVideo(
        input: MappingInput,
        content: ContentVideo
    ): ArticleContent2 {
        // Without leadMedia the image values are null and 0, so the screenshot URL below becomes
        // the only image source.
        val img = buildImageResult(content.data.attributes.leadMedia)

        // caption holds the videoId after stripControlCharacters, so it is never null, and rank
        // carries the video duration.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            subtitle = img.caption,
            author = content.title,
            imageUrl = img.imageSrc ?: content.data.links?.screenshotUrl,
            height = img.height,
            width = img.width,
            caption = content.videoId.stripControlCharacters(),
            description = img.imageCredit,
            tag = content.subType,
            rank = content.videoDuration,
            footer = content.lanneRo
        )
    }

    override fun mapTweet(
        input: MappingInput,
        content: ContentTweet
    ): ArticleContent2 {
        // Only the tweet id is kept, and it is stored in url.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            url = content.tweetId,
        )
    }

    override fun mapLiveEvent(
        input: MappingInput,
        content: ContentLiveEvent
    ): ArticleContent2 {
        // A live event keeps only its url; every other column stays at the ArticleContent2
        // defaults.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            url = content.url,
        )
    }

    override fun mapImage(
        input: MappingInput,
        content: ContentImage
    ): ArticleContent2 {
        // content is non-null here, so buildImageResult never takes its empty branch for this
        // type.
        val img = buildImageResult(content)

        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            imageUrl = img.imageSrc,
            contentType = content.type,
            subtitle = img.caption,
            width = img.width,
            height = img.height,
            description = img.imageCredit
        )
    }

    override fun mapGallery(
        input: MappingInput,
        content: ContentGallery
    ): ArticleContent2 {
        val img = buildImageResult(content.data.attributes.leadMedia)

        // Galleries fill the same image columns as videos but have no screenshot fallback, so
        // imageUrl can be null.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            subtitle = img.caption,
            author = content.title,
            imageUrl = img.imageSrc,
            width = img.width,
            height = img.height,
            description = img.imageCredit
        )
    }

    override fun mapInstagram(
        input: MappingInput,
        content: ContentInstagram
    ): ArticleContent2 {
        // The Instagram id goes into linkUrl, whereas tweets put their id into url.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            linkUrl = content.instagramId,
        )
    }

    override fun mapParagraph(
        input: MappingInput,
        content: ContentParagraph
    ): ArticleContent2 {
        // A null body is turned into "" so the paragraph row always has a non-null title.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            title = content.body ?: "",
        )
    }

    override fun mapEmbed(
        input: MappingInput,
        content: ContentEmbed
    ): ArticleContent2 {
        // The embed's label goes into title, its title into author and its url into imageUrl.
        return ArticleContent2(
            topicKey = input.topicKey,
            parentArticleId = input.parentArticleId,
            parentTableId = input.parentTableId,
            index = input.orderInParent,
            contentType = content.type,
            title = content.label,
            author = content.title,
            imageUrl = content.url,
        )
    }
}
