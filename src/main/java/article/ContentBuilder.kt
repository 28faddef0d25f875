/*
 * Builds Content models by collecting fields through chained setters, then assembling them in
 * build. build first checks that a content type is set, then derives the numeric id from the table
 * id and adds the content type's hash to it. A table id must also be set before build is called.
 */
package article

import com.jaltevio.model.Content
import common.CollectionUtils
import java.util.Arrays

/**
 * A builder responsible for constructing [Content] models.
 */
class ContentBuilder {
    /**
     * position and rank default to 0 when their setters are never called.
     */
    private var position: Int = 0
    /**
     * viewCount and wordCount start at 0, not null, and become null only when their setters are
     * passed null.
     */
    private var viewCount: Int? = 0
    private var wordCount: Int? = 0
    private var rank: Int = 0
    private var tableId: String? = null
    private var section: String? = null
    private var headline: String? = null
    private var summary: String? = null
    private var body: String? = null
    private var contentType: String? = null
    private var imageUrl: String? = null
    private var videoUrl: String? = null
    private var thumbnailUrl: String? = null
    private var sourceUrl: String? = null
    private var canonicalUrl: String? = null
    private var description: String? = null
    private var trackingId: String? = null

    private fun computeId(): Int {
        // A numeric tableId is used as the number itself; for example tableId "42" gives 42 before
        // the content type hash is added.
        val id = try {
            tableId!!.toInt()
        } catch (e: NumberFormatException) {
            // A non-numeric tableId such as "abc" falls back to the string's hashCode.
            if (tableId != null) {
                tableId.hashCode()
            } else {
                Arrays.hashCode(arrayOf(section, body, videoUrl, thumbnailUrl, sourceUrl, description))
            }
        }
        // Adding the content type hash means one tableId with two content types normally gives two
        // ids; Int addition wraps silently on overflow.
        return id + (if (contentType != null) contentType.hashCode() else 0)
    }

    /**
     * Builds and returns a [Content] object with the properties of this builder.
     * The id is computed from the table id and the content type.
     *
     * @return A new [Content] object with the properties of this builder.
     * @throws IllegalArgumentException if no content type is set
     */
    fun build(): Content {
        // Runs before computeId and the !! on contentType below, so a missing type fails here with
        // IllegalArgumentException and this message.
        require(!CollectionUtils.isNullOrEmpty(contentType)) { "Content type cannot be null" }
        // If tableId was never set, this call throws NullPointerException from the tableId!!
        // dereference; the arguments follow Content's constructor order.
        return Content(
            computeId(),
            contentType!!,
            tableId!!,
            position,
            section,
            headline,
            summary,
            body,
            wordCount,
            viewCount,
            imageUrl,
            videoUrl,
            thumbnailUrl,
            sourceUrl,
            canonicalUrl,
            description,
            rank,
            trackingId
        )
    }

    /**
     * Each setter stores its value and returns this for chaining; the nullable setters can also
     * reset a field to null.
     */
    fun setDescription(description: String?): ContentBuilder {
        this.description = description
        return this
    }

    /**
     * Sets the content type of the [Content] to be built.
     *
     * @return `this` [ContentBuilder] instance
     */
    fun setContentType(articleContentType: String): ContentBuilder {
        contentType = articleContentType
        return this
    }

    fun setTrackingId(trackingId: String?): ContentBuilder {
        this.trackingId = trackingId
        return this
    }

    fun setHeadline(headline: String?): ContentBuilder {
        this.headline = headline
        return this
    }

    fun setRank(rank: Int): ContentBuilder {
        this.rank = rank
        return this
    }

    fun setViewCount(viewCount: Int?): ContentBuilder {
        this.viewCount = viewCount
        return this
    }

    fun setWordCount(wordCount: Int?): ContentBuilder {
        this.wordCount = wordCount
        return this
    }

    /**
     * Besides setContentType, this is the only String setter that takes a non-null value, and
     * build needs both values.
     */
    fun setTableId(tableId: String): ContentBuilder {
        this.tableId = tableId
        return this
    }

    fun setSection(section: String?): ContentBuilder {
        this.section = section
        return this
    }

    fun setSummary(summary: String?): ContentBuilder {
        this.summary = summary
        return this
    }

    fun setBody(body: String?): ContentBuilder {
        this.body = body
        return this
    }

    fun setPosition(position: Int): ContentBuilder {
        this.position = position
        return this
    }

    fun setThumbnailUrl(thumbnailUrl: String?): ContentBuilder {
        this.thumbnailUrl = thumbnailUrl
        return this
    }

    fun setVideoUrl(videoUrl: String?): ContentBuilder {
        this.videoUrl = videoUrl
        return this
    }

    fun setImageUrl(imageUrl: String?): ContentBuilder {
        this.imageUrl = imageUrl
        return this
    }

    fun setSourceUrl(sourceUrl: String?): ContentBuilder {
        this.sourceUrl = sourceUrl
        return this
    }

    fun setCanonicalUrl(canonicalUrl: String?): ContentBuilder {
        this.canonicalUrl = canonicalUrl
        return this
    }
}
