/*
 * Wraps a native ad behind nullable getters for its assets and the underlying NativeAd, plus
 * destroy and a video-content check.
 */
package app.dfp

import com.google.android.gms.ads.nativead.NativeAd

interface DfpNativeAd {
    fun getIcon(): NativeAd.Image?
    fun getCallToAction(): String?
    fun getStarRating(): Double?
    fun getAdvertiser(): String?
    fun getStore(): String?
    fun getHeadline(): String?
    fun getNativeAd(): NativeAd?
    fun getBody(): String?
    fun destroy()

    fun hasVideoContent(): Boolean
}
