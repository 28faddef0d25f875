/*
 * Wraps a video content payload and exposes its nested attributes as flat nullable properties. It
 * feeds the LeadMediaContent image properties from the attached lead media image, falling back to
 * empty strings when that image or its URLs are absent.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentVideo(val data: Data) : LeadMediaContent() {

    /**
     * Either a video id or a sub type is enough, so an item with only a sub type and no video id
     * still counts as valid.
     */
    override fun isValid() = !data.attributes.videoId.isNullOrEmpty() || !data.attributes.subType.isNullOrEmpty()

    val videoId: String? get() = data.attributes.videoId

    val title: String? get() = data.attributes.title

    val leadMediaUrl: String? get() = data.attributes.leadMedia?.data?.links?.url

    val leadMediaThumbnailUrl: String? get() = data.attributes.leadMedia?.thumbnailUrl

    val lanneRo: String? get() = data.attributes.lanneRo

    val subType: String? get() = data.attributes.subType

    /**
     * Attributes gives duration a default of 0, so this property is never null.
     */
    val videoDuration: Int get() = data.attributes.duration

    override val type: String get() = ContentType.Video.type

    override val leadMediaImageTemplateUrl: String get() = data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: ""

    override val leadMediaImageAlternates get() = data.attributes.leadMedia?.leadMediaImageAlternates.orEmpty()

    /**
     * The large image uses the lead media link URL and the small one uses its thumbnail, each
     * turning null into an empty string.
     */
    override val largeImageUrl get() = leadMediaUrl ?: ""

    override val smallImageUrl get() = leadMediaThumbnailUrl ?: ""

    data class Data(val type: String, val id: Long?,
                    val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(val subType: String?,
                          val videoId: String?,
                          val duration: Int = 0,
                          val lanneRo: String?,
                          val title: String?,
                          val leadMedia: ContentImage?) : Serializable

    data class Links(val screenshotUrl: String?) : Serializable
}
