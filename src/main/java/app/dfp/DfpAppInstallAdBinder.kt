/*
 * Binds a native app-install ad to views under rootView. Child views are looked up lazily. The
 * NativeAdView is registered with its asset views on first access, and that happens inside
 * bindNativeAd. The constructor touches only the call-to-action button, to add a top margin when
 * allowTopMargin is set. Missing text fields become empty strings, and a missing rating hides the
 * rating bar.
 */
package app.dfp

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import app.config.GlideImageLoader
import ads.nativelayout.AdDimens
import ads.nativelayout.AdIds

class DfpAppInstallAdBinder(private val rootView: View, allowTopMargin: Boolean) {
    private val mainImageView: MediaView by lazy { rootView.findViewById<MediaView>(AdIds.dfp_app_install_main_image) }
    private val headlineView: TextView by lazy { rootView.findViewById<TextView>(AdIds.dfp_app_install_title) }
    private val iconView: ImageView by lazy { rootView.findViewById<ImageView>(AdIds.dfp_app_install_app_icon) }
    private val starRatingView: RatingBar by lazy { rootView.findViewById<RatingBar>(AdIds.dfp_app_install_rating_bar) }
    private val storeView: TextView by lazy { rootView.findViewById<TextView>(AdIds.dfp_app_install_store_name) }
    private val callToActionView: Button by lazy { rootView.findViewById<Button>(AdIds.dfp_app_install_call_to_action) }
    /**
     * First access registers each asset view with the ad view, and this runs only once per binder.
     */
    private val nativeAdView: NativeAdView by lazy {
        rootView.findViewById<NativeAdView>(AdIds.teaser_list_dfp_native_ad).apply {
            mediaView = mainImageView
            headlineView = this@DfpAppInstallAdBinder.headlineView
            iconView = this@DfpAppInstallAdBinder.iconView
            starRatingView = this@DfpAppInstallAdBinder.starRatingView
            storeView = this@DfpAppInstallAdBinder.storeView
            callToActionView = this@DfpAppInstallAdBinder.callToActionView
        }
    }

    init {
        if (allowTopMargin) {
            val params = callToActionView.layoutParams as ConstraintLayout.LayoutParams
            // The added top margin equals the button height dimension.
            params.topMargin = rootView.resources.getDimensionPixelSize(AdDimens.buttonHeight)
        }

    }

    fun bindNativeAd(nativeAd: DfpNativeAd) {
        // The icon loads only when the ad provides an icon with a URI; otherwise iconView keeps
        // whatever it showed before.
        nativeAd.getIcon()?.uri?.let { uri ->
            GlideImageLoader.with(rootView.context).load(uri)
                    .into(iconView)
        }

        headlineView.text = nativeAd.getHeadline() ?: ""

        // A null rating becomes -1. Any negative value hides the bar with INVISIBLE, so the bar
        // keeps its space in the layout.
        var rating = nativeAd.getStarRating()?.toFloat() ?: -1f
        if (rating < 0) {
            starRatingView.visibility = View.INVISIBLE
        } else {
            starRatingView.visibility = View.VISIBLE
            starRatingView.rating = rating
        }
        storeView.text = nativeAd.getStore() ?: ""
        callToActionView.text = nativeAd.getCallToAction() ?: ""

        // Runs after every asset view is filled; this first access also triggers the lazy
        // registration above.
        nativeAdView.setNativeAd(nativeAd.getNativeAd())
    }
}
