/*
 * Marks where a banner advert goes in article detail content; it carries no data beyond its fixed
 * content type. Its parcel form is a single int, which CREATOR reads back and discards before
 * building a new instance, so writeToParcel and createFromParcel must change together.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.model.Content

@SuppressLint("ParcelCreator")
class ArticleContentBannerAdvert : Content("article-detail-ad-banner") {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleContentBannerAdvert> = object : Parcelable.Creator<ArticleContentBannerAdvert> {

            override fun createFromParcel(parcel: Parcel): ArticleContentBannerAdvert {
                parcel.readInt() // consumes the int written by writeToParcel
                return ArticleContentBannerAdvert()
            }

            override fun newArray(size: Int): Array<ArticleContentBannerAdvert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
