// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd): a native advert's
// assets (headline, body, call to action, icon, rating, store, advertiser), each null when the ad
// lacks it. Ad serving is not rebuilt, so nothing in this build makes one; an implementation
// (a test's, say) supplies the assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getAdvertiser();

    /** Releases the ad; it must not be shown afterwards. */
    public abstract void destroy();

    /** One image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
