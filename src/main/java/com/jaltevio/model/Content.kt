package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One content block of an article, as read from the content_type table. The columns are shared by
 * all kinds of block, so several of them carry a different value per [type]; the named accessors
 * below read the column that kind uses (for example a factbox keeps its sponsor name in the video
 * subtype column).
 */
open class Content(
    val generatedId: Int,
    val type: String,
    val tableId: String,
    val orderInParent: Int,
    text: String?,
    val caption: String?,
    val title: String?,
    val imageSrc: String?,
    val width: Int?,
    val height: Int?,
    val subType: String?,
    val videoId: String?,
    val linkUrl: String?,
    val instagramId: String?,
    val instagramHtml: String?,
    val imageCredit: String?,
    val videoDuration: Int,
    val brandSafety: String?
) : Parcelable {

    /** Paragraph text, factbox body or embed label; empty when the row has none. */
    val text: String = text.orEmpty()

    constructor(type: String) : this(type, type.hashCode())

    constructor(type: String, generatedId: Int) : this(
        generatedId, type, "", 0, null, null, null, null, null, null,
        null, null, null, null, null, null, 0, null
    )

    constructor(content: Content) : this(content, content.text)

    /** A copy of [content] holding [text] instead of its own text. */
    constructor(content: Content, text: String?) : this(
        content.generatedId, content.type, content.tableId, content.orderInParent, text,
        content.caption, content.title, content.imageSrc, content.width, content.height,
        content.subType, content.videoId, content.linkUrl, content.instagramId,
        content.instagramHtml, content.imageCredit, content.videoDuration, content.brandSafety
    )

    protected constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString()
    )

    /** The row id; galleries and images hang off it. */
    val id: String get() = tableId

    val contentType: String get() = type

    val subtitle: String? get() = caption

    val credit: String? get() = imageCredit

    val body: String? get() = text

    /** Image, video cover or embed address. */
    val url: String? get() = imageSrc

    val videoImage: String? get() = imageSrc

    val embedUrl: String? get() = imageSrc

    val adInfo: String? get() = imageSrc

    /** Images overflow their column when taller than wide: span is the height, columns the width. */
    val span: Int? get() = height

    val columns: Int? get() = width

    val videoUrl: String? get() = linkUrl

    val liveEventUrl: String? get() = linkUrl

    val instagramPostId: String? get() = instagramId

    val instagramUrl: String? get() = instagramHtml

    /** Factbox: the sponsorship name, type and link, and the commercial flag ("1" or "0"). */
    val sponsorTitle: String? get() = subType

    val sponsorType: String? get() = linkUrl

    val sponsorUrl: String? get() = instagramId

    val sponsorshipFlag: String? get() = videoId

    /** The video duration, shown in the lead media caption of video articles. */
    fun getCaptionRes(): Int = videoDuration

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(generatedId)
        out.writeString(type)
        out.writeString(tableId)
        out.writeInt(orderInParent)
        out.writeString(text)
        out.writeString(caption)
        out.writeString(title)
        out.writeString(imageSrc)
        out.writeValue(width)
        out.writeValue(height)
        out.writeString(subType)
        out.writeString(videoId)
        out.writeString(linkUrl)
        out.writeString(instagramId)
        out.writeString(instagramHtml)
        out.writeString(imageCredit)
        out.writeInt(videoDuration)
        out.writeString(brandSafety)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Content || other.javaClass != javaClass) return false
        return generatedId == other.generatedId && type == other.type && tableId == other.tableId &&
                orderInParent == other.orderInParent && text == other.text && caption == other.caption &&
                title == other.title && imageSrc == other.imageSrc && width == other.width &&
                height == other.height && subType == other.subType && videoId == other.videoId &&
                linkUrl == other.linkUrl && instagramId == other.instagramId &&
                instagramHtml == other.instagramHtml && imageCredit == other.imageCredit &&
                videoDuration == other.videoDuration && brandSafety == other.brandSafety
    }

    override fun hashCode(): Int {
        var result = generatedId
        result = 31 * result + type.hashCode()
        result = 31 * result + tableId.hashCode()
        result = 31 * result + orderInParent
        result = 31 * result + text.hashCode()
        result = 31 * result + (subType?.hashCode() ?: 0)
        result = 31 * result + (videoId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Content(tableId=$tableId, generatedId=$generatedId, type=$type, subType=$subType, orderInParent=$orderInParent)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content = Content(parcel)
            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}
