/*
 * Holds one gallery image in mutable fields that callers set after the no-argument constructor,
 * and parcels it. writeToParcel writes the seven fields in declaration order, and the private
 * Parcel constructor reads them back in that same order, so a new field must go in at the same
 * position in both.
 */
package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One image of a photo gallery, as stored in gallery_image_content_type.
 */
class ImageContentType() : Parcelable {
    var altText: String? = null
    var imageCredit: String? = null
    /**
     * Width and height default to 0 until set, and they are written to the parcel as plain ints.
     */
    var width: Int = 0
    var height: Int = 0
    var caption: String? = null
    var cropName: String? = null
    var url: String? = null

    /** The text shown under the image: its caption. */
    val description: String? get() = caption

    val credits: String? get() = imageCredit

    /**
     * Starts from the default instance, then overwrites each field from the parcel.
     */
    private constructor(parcel: Parcel) : this() {
        altText = parcel.readString()
        imageCredit = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        caption = parcel.readString()
        cropName = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(altText)
        parcel.writeString(imageCredit)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(caption)
        parcel.writeString(cropName)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageContentType> = object : Parcelable.Creator<ImageContentType> {
            override fun createFromParcel(parcel: Parcel): ImageContentType = ImageContentType(parcel)
            override fun newArray(size: Int): Array<ImageContentType?> = arrayOfNulls(size)
        }
    }
}
