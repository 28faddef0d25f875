// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAdView): the layout
// that holds a native ad's asset views. It keeps the asset views registered with it and the ad
// set on it; setting an ad fills the registered MediaView (with the placeholder media) and makes
// the call-to-action view a click on the ad. Ad serving and click reporting are not rebuilt.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import timber.log.Timber;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;
    private View iconView;
    private View starRatingView;
    private View storeView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (mediaView != null) {
            mediaView.showMediaOf(nativeAd);
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(nativeAd == null ? null
                    : v -> Timber.d("NativeAdView: call to action \"%s\" clicked", nativeAd.getCallToAction()));
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
        if (mediaView != null && nativeAd != null) {
            mediaView.showMediaOf(nativeAd);
        }
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        this.storeView = view;
    }

    /** Unregisters the ad; the asset views stay as they are. */
    public void destroy() {
        setNativeAd(null);
    }
}
