// Stand-in for the Teads SDK (tv.teads.sdk.android.TeadsListener): the callbacks an InReadAdView
// makes about its ad. Each does nothing unless the listener overrides it.
package tv.teads.sdk.android;

public interface TeadsListener {
    /** An ad was received; adRatio is its width over its height. */
    default void onAdLoaded(float adRatio) {
    }

    /** No ad could be had for the request. */
    default void onFailToReceiveAd(AdFailedReason reason) {
    }

    default void onAdClicked() {
    }

    /** The ad was closed and is gone from the view. */
    default void onAdClosed() {
    }

    /** The ad failed after it was received. */
    default void onError(String message) {
    }
}
