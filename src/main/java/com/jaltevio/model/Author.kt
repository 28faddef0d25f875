/*
 * Holds one article author and moves it between Android components as a Parcelable. writeToParcel
 * writes the six constructor fields in order, and the private Parcel constructor reads them back
 * in that same order through CREATOR, so the two must change together. Several read-only
 * properties are further names for id, name, imageUrl and isFollowed. Equality and hashing use the
 * profile fields only, so toggling isFollowed changes neither.
 */
package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An article author, as stored in author_table and in the article rows' author columns.
 */
class Author(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
    val jobTitle: String?,
    val bio: String?,
    var isFollowed: Boolean
) : Parcelable {

    val authorId: String? get() = id

    /** Authors are keyed by their id in the followed-topics map. */
    val key: String? get() = id

    val authorName: String? get() = name

    val displayName: String? get() = name

    /**
     * A null imageUrl comes back as an empty string, so callers always get a non-null value.
     */
    val avatarUrl: String get() = imageUrl.orEmpty()

    val isFollowing: Boolean get() = isFollowed

    /** Followed authors are highlighted in an article's author line. */
    val isHighlighted: Boolean get() = isFollowed

    /**
     * False both for a null id and for an empty one.
     */
    fun hasAuthorId(): Boolean = !id.isNullOrEmpty()

    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(jobTitle)
        parcel.writeString(bio)
        parcel.writeInt(if (isFollowed) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Author) return false
        return id == other.id && name == other.name && imageUrl == other.imageUrl &&
                jobTitle == other.jobTitle && bio == other.bio
    }

    /**
     * Hashes id, name and imageUrl, which are a subset of what equals compares, so equal authors
     * still share a hash. Each null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Author(id=$id, name=$name)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            override fun createFromParcel(parcel: Parcel): Author = Author(parcel)
            override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }
    }
}
