// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.MediaView): the view in a
// NativeAdView that shows the ad's main image or video. Ad serving is not rebuilt, so once a
// NativeAdView is given an ad this view shows a plain placeholder (a solid shape with the word
// "Ad"), scaled with the scale type set here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private ImageView imageView;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    /** Called by NativeAdView: shows the placeholder media for an ad, or clears it for none. */
    void showMediaOf(NativeAd nativeAd) {
        removeAllViews();
        imageView = null;
        if (nativeAd == null) {
            return;
        }
        imageView = new ImageView(getContext());
        imageView.setScaleType(imageScaleType);
        imageView.setContentDescription("Ad");
        imageView.setImageBitmap(placeholder());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A 16:9 grey picture with "Ad" in its middle. */
    private static Bitmap placeholder() {
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xC8, 0xC8, 0xC8));
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.rgb(0x40, 0x40, 0x40));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(48);
        float y = 90 - (text.descent() + text.ascent()) / 2f;
        canvas.drawText("Ad", 160, y, text);
        return bitmap;
    }
}
