package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An article teaser as read from article_content_type: enough to list it, open it and track it.
 * [id] is the table row id; [articleId] is the article's id, taken from its owner URL when that
 * holds one, and [serverArticleId] the id the server sent.
 */
class ArticleUi(
    val id: String,
    val serverArticleId: String?,
    val articleId: String,
    val socialHeadline: String?,
    val largeImageUrl: String?,
    val smallImageUrl: String?,
    val lastModified: Long,
    val publishedDate: Long,
    val authors: List<Author>,
    val heading: String?,
    val headline: String?,
    val type: String?,
    val mediaType: String?,
    title: String?,
    val url: String?,
    val shareUrl: String?,
    val flagText: String?,
    val topicKey: String?,
    val tags: List<Tag>,
    val tagsString: String?,
    val isCommentsEnabled: Boolean,
    var bookmarked: Boolean,
    var alreadyRead: Boolean,
    val articleStyle: String? = null,
    val megaphone: String? = null,
    val highlight: String? = null,
    val emoji: String? = null,
    val volume: String? = null,
    val channel: String? = null,
    val teaserStyle: String? = null
) : Parcelable {

    val title: String = title.orEmpty()

    /** Filled in from the comments API; 0 until then. */
    var commentCount: Int = 0

    val summary: String? get() = headline

    val topic: String? get() = topicKey

    val tacoKey: String? get() = topicKey

    val timestamp: Long get() = lastModified

    /** The lead image shown at the top of the article. */
    val imageCaption: String? get() = largeImageUrl

    /** The megaphone (category) label over the headline. */
    val category: String? get() = megaphone

    /** The tag label shown on the teaser: the first tag's name, or empty without tags. */
    val label: String get() = tags.firstOrNull()?.name.orEmpty()

    fun getArticleDetailHeading(): String = heading ?: title

    /** Sharing needs a URL to share. */
    val isShareable: Boolean get() = !shareUrl.isNullOrEmpty()

    /** Without a lead image there is nothing for the scrim to darken. */
    val isScrimHidden: Boolean get() = largeImageUrl.isNullOrEmpty()

    /** Whether the article has a colorway (its article style) for its lead. */
    val hasColorway: Boolean get() = !articleStyle.isNullOrEmpty()

    /** Whether the article's flag is the opinion flag. */
    val hasOpinionFlag: Boolean get() = OPINION.equals(flagText, ignoreCase = true)

    /** The comment-count row, shown when comments are on, already divides the tags from the text. */
    val isTopDividerHidden: Boolean get() = isCommentsEnabled

    /** Whether the teaser or the article is styled as opinion. */
    fun isOpinion(): Boolean =
        OPINION.equals(teaserStyle, ignoreCase = true) || OPINION.equals(articleStyle, ignoreCase = true)

    /** Whether the article has the ids its content rows and its screen are looked up by. */
    fun isValid(): Boolean = id.isNotEmpty() && articleId.isNotEmpty()

    /** Whether the teaser is styled as featured, which keeps it large in the list. */
    fun isFeatured(): Boolean = FEATURED.equals(teaserStyle, ignoreCase = true)

    /** Whether the teaser is styled as promoted. */
    fun isPromoted(): Boolean = PROMOTED.equals(teaserStyle, ignoreCase = true)

    /** The time shown on the teaser: when the article was published. */
    val readTime: Long get() = publishedDate

    val isRead: Boolean get() = alreadyRead

    /** What a teaser shows of the article; two equal contents draw the same teaser. */
    val content: List<Any?>
        get() = listOf(
            title, headline, socialHeadline, largeImageUrl, smallImageUrl, flagText, megaphone,
            highlight, lastModified, bookmarked, isCommentsEnabled, commentCount, tagsString
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(serverArticleId)
        parcel.writeString(articleId)
        parcel.writeString(socialHeadline)
        parcel.writeString(largeImageUrl)
        parcel.writeString(smallImageUrl)
        parcel.writeLong(lastModified)
        parcel.writeLong(publishedDate)
        parcel.writeTypedList(authors)
        parcel.writeString(heading)
        parcel.writeString(headline)
        parcel.writeString(type)
        parcel.writeString(mediaType)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(shareUrl)
        parcel.writeString(flagText)
        parcel.writeString(topicKey)
        parcel.writeTypedList(tags)
        parcel.writeString(tagsString)
        parcel.writeInt(if (isCommentsEnabled) 1 else 0)
        parcel.writeInt(if (bookmarked) 1 else 0)
        parcel.writeInt(if (alreadyRead) 1 else 0)
        parcel.writeString(articleStyle)
        parcel.writeString(megaphone)
        parcel.writeString(highlight)
        parcel.writeString(emoji)
        parcel.writeString(volume)
        parcel.writeString(channel)
        parcel.writeString(teaserStyle)
        parcel.writeInt(commentCount)
    }

    override fun describeContents(): Int = 0

    /** Two teasers are the same article when their rows are. */
    override fun equals(other: Any?): Boolean =
        this === other || (other is ArticleUi && id == other.id && articleId == other.articleId)

    override fun hashCode(): Int = 31 * id.hashCode() + articleId.hashCode()

    override fun toString(): String = "ArticleUi(id=$id, articleId=$articleId, title=$title)"

    companion object {
        private const val OPINION = "opinion"
        private const val FEATURED = "featured"
        private const val PROMOTED = "promoted"

        /** Placeholder article for list items that stand for no article. */
        @JvmField
        val EMPTY = ArticleUi(
            "", null, "", null, null, null, 0L, 0L, emptyList(), null, null, null, null, null,
            null, null, null, null, emptyList(), null, false, false, false
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ArticleUi> = object : Parcelable.Creator<ArticleUi> {
            override fun createFromParcel(parcel: Parcel): ArticleUi = ArticleUi(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.createTypedArrayList(Author.CREATOR).orEmpty(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(Tag.CREATOR).orEmpty(),
                parcel.readString(),
                parcel.readInt() == 1,
                parcel.readInt() == 1,
                parcel.readInt() == 1,
                articleStyle = parcel.readString(),
                megaphone = parcel.readString(),
                highlight = parcel.readString(),
                emoji = parcel.readString(),
                volume = parcel.readString(),
                channel = parcel.readString(),
                teaserStyle = parcel.readString()
            ).also { it.commentCount = parcel.readInt() }

            override fun newArray(size: Int): Array<ArticleUi?> = arrayOfNulls(size)
        }
    }
}
