/*
 * Binds a native content ad's headline, body, advertiser and call to action into views found under
 * the given view. It then hands the ad to the NativeAdView, which is lazily registered with those
 * views on the first bind. The constructor sets center crop on the media view, which forces that
 * view's lookup early.
 */
package app.dfp

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.nativelayout.AdIds

class DfpContentAdBinder(private val view: View) {
    private val mainImageView: MediaView by lazy { view.findViewById<MediaView>(AdIds.dfp_content_main_image) }
    private val titleView: TextView by lazy { view.findViewById<TextView>(AdIds.dfp_content_title) }
    private val bodyView: TextView by lazy { view.findViewById<TextView>(AdIds.dfp_content_body) }
    private val callToActionView: Button by lazy { view.findViewById<Button>(AdIds.dfp_content_call_to_action) }
    private val advertiserView: TextView by lazy { view.findViewById<TextView>(AdIds.dfp_content_advertiser_name) }
    private val nativeAdView: NativeAdView by lazy {
        view.findViewById<NativeAdView>(AdIds.teaser_list_dfp_native_ad).apply {
            mediaView = mainImageView
            headlineView = titleView
            bodyView = this@DfpContentAdBinder.bodyView
            callToActionView = this@DfpContentAdBinder.callToActionView
            advertiserView = this@DfpContentAdBinder.advertiserView
        }
    }

    init {
        mainImageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    /**
     * Text is assigned exactly as returned, so a null field leaves its view empty.
     */
    fun bindNativeAd(nativeAd: DfpNativeAd) {
        bodyView.text = nativeAd.getBody()
        titleView.text = nativeAd.getHeadline()
        advertiserView.text = nativeAd.getAdvertiser()
        callToActionView.text = nativeAd.getCallToAction()

        nativeAdView.setNativeAd(nativeAd.getNativeAd())
    }
}
