// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): the callbacks an ad view
// makes about its ad. Every method does nothing until a subclass overrides it; the stand-in
// AdManagerAdView calls them on the main thread as the SDK does.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad view finished loading its advert. */
    public void onAdLoaded() {
    }

    /** The request failed; the error says why. */
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /** The user tapped the advert. */
    public void onAdClicked() {
    }
}
