// Stand-in for Google Mobile Ads (com.google.android.gms.ads.admanager.AdManagerAdView): an Ad
// Manager banner view. Ad serving is not rebuilt: loadAd fills the view with a plain placeholder
// advert (a solid shape with the word "Ad", at the first ad size set) and tells the AdListener
// onAdLoaded; a request made without an ad unit id fails through onAdFailedToLoad with the SDK's
// invalid-request code (1). Callbacks arrive later on the main thread, as the SDK's do; a paused
// view finishes its request once resumed, and a destroyed one drops it.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import timber.log.Timber;

public class AdManagerAdView extends FrameLayout {
    /** AdRequest.ERROR_CODE_INVALID_REQUEST in the SDK. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private boolean loading;
    private boolean paused;
    private AdManagerAdRequest requestHeldWhilePaused;
    private boolean holdingRequest;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0) {
            throw new IllegalArgumentException("The supported ad sizes must contain at least one valid ad size.");
        }
        this.adSizes = adSizes.clone();
    }

    /** The first of the sizes set, which the placeholder advert takes. */
    public AdSize getAdSize() {
        return adSizes == null ? null : adSizes[0];
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdManagerAdRequest request) {
        if (destroyed) {
            Timber.w("AdManagerAdView: loadAd after destroy is ignored");
            return;
        }
        if (adSizes == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        loading = true;
        Timber.d("AdManagerAdView: loading %s for %s with %s", getAdSize(), adUnitId, request);
        mainHandler.post(() -> finishLoad(request));
    }

    private void finishLoad(AdManagerAdRequest request) {
        if (destroyed) {
            loading = false;
            return;
        }
        if (paused) {
            // A paused view finishes its request when it is resumed.
            requestHeldWhilePaused = request;
            holdingRequest = true;
            return;
        }
        loading = false;
        AdListener listener = adListener;
        if (request == null || TextUtils.isEmpty(adUnitId)) {
            LoadAdError error = new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                    request == null ? "Invalid request: no ad request." : "Invalid request: the ad unit id is missing.",
                    ERROR_DOMAIN);
            Timber.w("AdManagerAdView: ad failed to load: %s", error);
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
            return;
        }
        removeAllViews();
        AdSize size = getAdSize();
        int width = size.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : size.getWidthInPixels(getContext());
        int height = size.getHeight() < 0
                ? Math.round(250 * getResources().getDisplayMetrics().density)
                : size.getHeightInPixels(getContext());
        Placeholder placeholder = new Placeholder(getContext());
        placeholder.setOnClickListener(v -> {
            Timber.d("AdManagerAdView: advert %s clicked", adUnitId);
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
        addView(placeholder, new LayoutParams(width, height));
        Timber.d("AdManagerAdView: loaded placeholder advert for %s", adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (holdingRequest) {
            AdManagerAdRequest request = requestHeldWhilePaused;
            holdingRequest = false;
            requestHeldWhilePaused = null;
            mainHandler.post(() -> finishLoad(request));
        }
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        holdingRequest = false;
        requestHeldWhilePaused = null;
        mainHandler.removeCallbacksAndMessages(null);
        adListener = null;
        removeAllViews();
    }

    /** The advert shown in place of a served one: a solid grey rectangle with "Ad" in its middle. */
    private static final class Placeholder extends View {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        Placeholder(Context context) {
            super(context);
            fill.setColor(Color.rgb(0xC8, 0xC8, 0xC8));
            text.setColor(Color.rgb(0x40, 0x40, 0x40));
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(24 * context.getResources().getDisplayMetrics().density);
            setContentDescription("Ad");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fill);
            float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
            canvas.drawText("Ad", getWidth() / 2f, y, text);
        }
    }
}
