/*
 * Describes one feed topic, built through Builder and then passed between components as a
 * Parcelable. Any field the builder never set keeps its default: an empty key, null strings, zero
 * counts and false. writeToParcel and CREATOR keep the constructor's thirteen-field order, with
 * the selected flag sent as an int. Identity rests on the key alone, so two topics with the same
 * key are equal whatever else differs. fromKey builds a key-only topic, which isHidden and isEmpty
 * both report as having no feed URL.
 */
package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A topic ("taco") of the feed: a section, author or tag the user can follow, with its feed URL
 * and advert placement.
 */
class Taco private constructor(
    val name: String?,
    val key: String,
    val type: String?,
    val category: String?,
    val adPlacementFirstPosition: Int,
    val adPlacementInterval: Int,
    val isSelected: Boolean,
    val adId: String?,
    val videoAdId: String?,
    val itemsCount: Int,
    val restUrl: String?,
    val iconText: String?,
    val etag: String?
) : Parcelable {

    val topicKey: String get() = key

    val title: String? get() = name

    val firstAdvertPosition: Int get() = adPlacementFirstPosition

    val advertInterval: Int get() = adPlacementInterval

    /** A topic without a feed URL (such as a [fromKey] placeholder) has no page to show. */
    val isHidden: Boolean get() = restUrl.isNullOrEmpty()

    /** Hex code point of the topic's icon in the icon font. */
    val iconCode: String? get() = iconText

    /**
     * Every setter returns the builder through apply, so calls chain. build may be called
     * repeatedly, and each call makes a new Taco from the current values.
     */
    class Builder {
        private var name: String? = null
        /**
         * Defaults to an empty string, not null, because Taco.key is non-null and is what equals
         * and hashCode use.
         */
        private var key: String = ""
        private var type: String? = null
        private var category: String? = null
        private var adPlacementFirstPosition: Int = 0
        private var adPlacementInterval: Int = 0
        private var selected: Boolean = false
        private var adId: String? = null
        private var videoAdId: String? = null
        private var itemsCount: Int = 0
        private var restUrl: String? = null
        private var iconText: String? = null
        private var etag: String? = null

        fun setName(name: String?) = apply { this.name = name }
        fun setKey(key: String) = apply { this.key = key }
        fun setType(type: String?) = apply { this.type = type }
        fun setCategory(category: String?) = apply { this.category = category }
        fun setAdPlacementFirstPosition(position: Int) = apply { adPlacementFirstPosition = position }
        fun setAdPlacementInterval(interval: Int) = apply { adPlacementInterval = interval }
        fun setSelected(selected: Boolean) = apply { this.selected = selected }
        fun setAdId(adId: String?) = apply { this.adId = adId }
        fun setVideoAdId(videoAdId: String?) = apply { this.videoAdId = videoAdId }
        fun setItemsCount(itemsCount: Int) = apply { this.itemsCount = itemsCount }
        fun setRestUrl(restUrl: String?) = apply { this.restUrl = restUrl }
        fun setIconText(iconText: String?) = apply { this.iconText = iconText }
        fun setEtag(etag: String?) = apply { this.etag = etag }

        /**
         * Arguments follow constructor order. A new field must be added here, in writeToParcel and
         * in CREATOR, all at the same position.
         */
        fun build(): Taco = Taco(
            name, key, type, category, adPlacementFirstPosition, adPlacementInterval, selected,
            adId, videoAdId, itemsCount, restUrl, iconText, etag
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeString(category)
        parcel.writeInt(adPlacementFirstPosition)
        parcel.writeInt(adPlacementInterval)
        // The selected flag travels as 1 or 0, and CREATOR reads it back as true only for 1.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(adId)
        parcel.writeString(videoAdId)
        parcel.writeInt(itemsCount)
        parcel.writeString(restUrl)
        parcel.writeString(iconText)
        parcel.writeString(etag)
    }

    override fun describeContents(): Int = 0

    /** Topics are the same when their keys are. */
    override fun equals(other: Any?): Boolean = this === other || (other is Taco && key == other.key)

    /**
     * Uses only the key, matching equals, so topics with equal keys share a hash.
     */
    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "Taco(key=$key, name=$name)"

    companion object {
        /** A placeholder topic that only knows its key, used until the real one is loaded. */
        @JvmStatic
        fun fromKey(key: String): Taco = Builder().setKey(key).build()

        /** True for a placeholder from [fromKey]: a topic without a feed URL. */
        @JvmStatic
        fun isEmpty(taco: Taco): Boolean = taco.restUrl.isNullOrEmpty()

        @JvmField
        val CREATOR: Parcelable.Creator<Taco> = object : Parcelable.Creator<Taco> {
            // Reads in writeToParcel's order. The !! on the key holds because the key written is
            // never null.
            override fun createFromParcel(parcel: Parcel): Taco = Taco(
                parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString(),
                parcel.readInt(), parcel.readInt(), parcel.readInt() == 1, parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Taco?> = arrayOfNulls(size)
        }
    }
}
