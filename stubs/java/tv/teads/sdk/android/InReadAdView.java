// Stand-in for the Teads SDK (tv.teads.sdk.android.InReadAdView): the view that shows a Teads
// in-read video ad for a placement id (pid). Ad serving is not rebuilt: load fills the view with a
// plain 16:9 placeholder advert (a solid shape with the word "Ad", light or dark after the
// settings' end screen) and tells the listener onAdLoaded(16/9); a load with no pid set fails
// through onFailToReceiveAd. Callbacks arrive later on the main thread; clean drops the ad, the
// listener and any pending load. With enableDebug each step is logged through Timber.
package tv.teads.sdk.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import timber.log.Timber;

public class InReadAdView extends FrameLayout {
    private static final float AD_RATIO = 16f / 9f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pid;
    private boolean debug;
    private TeadsListener listener;
    private ViewGroup adContainerView;

    public InReadAdView(Context context) {
        super(context);
    }

    public InReadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void enableDebug() {
        this.debug = true;
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    /** The scrolling view that holds this ad, used to tell how much of the ad is on screen. */
    public void setAdContainerView(ViewGroup adContainerView) {
        this.adContainerView = adContainerView;
        log("container view %s", adContainerView);
    }

    public void load(AdSettings settings) {
        log("loading pid %d with %s", pid, settings);
        mainHandler.post(() -> finishLoad(settings));
    }

    private void finishLoad(AdSettings settings) {
        if (pid <= 0) {
            AdFailedReason reason = new AdFailedReason(1, "No placement id (pid) set");
            log("no ad: %s", reason);
            if (listener != null) {
                listener.onFailToReceiveAd(reason);
            }
            return;
        }
        removeAllViews();
        Placeholder placeholder = new Placeholder(getContext(), settings == null || settings.isLightEndScreen());
        placeholder.setOnClickListener(v -> {
            log("ad clicked");
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        log("loaded placeholder ad for pid %d", pid);
        if (listener != null) {
            listener.onAdLoaded(AD_RATIO);
        }
    }

    /** Releases the ad: removes it, forgets the listener and drops a load still under way. */
    public void clean() {
        log("clean");
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
        adContainerView = null;
    }

    private void log(String format, Object... args) {
        if (debug) {
            Timber.d("Teads InReadAdView: " + format, args);
        }
    }

    /** The ad shown in place of a served one: a 16:9 solid rectangle with "Ad" in its middle. */
    private static final class Placeholder extends View {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        Placeholder(Context context, boolean light) {
            super(context);
            fill.setColor(light ? Color.rgb(0xC8, 0xC8, 0xC8) : Color.rgb(0x30, 0x30, 0x30));
            text.setColor(light ? Color.rgb(0x40, 0x40, 0x40) : Color.rgb(0xE0, 0xE0, 0xE0));
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(24 * context.getResources().getDisplayMetrics().density);
            setContentDescription("Ad");
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width / AD_RATIO));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fill);
            float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
            canvas.drawText("Ad", getWidth() / 2f, y, text);
        }
    }
}
