/*
 * Glide transformation that fits an image into a circle whose diameter is the smaller requested
 * dimension, center-cropping the source to fill it and adding a stroke border colored and sized
 * from resources. transform converts the source to ARGB_8888 if needed. It then draws a mask
 * circle, the scaled source with SRC_IN so only pixels inside the circle remain, and finally the
 * border. Pooled bitmaps are either returned as the result or put back in the pool.
 * updateDiskCacheKey feeds fixed bytes, so cached output of this transformation is keyed apart
 * from other transformations.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.coventry.telegraph.R;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {
    /**
     * Fixed disk cache key bytes; changing the string makes earlier cached circle images miss.
     */
    private static final byte[] idBytes = "com.solrodor.news.utils.CircleTransform.1".getBytes(Key.CHARSET);
    private static final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Static and created by the first constructor call, so the first Context's border color and
     * width apply to all later instances.
     */
    private static Paint borderPaint;

    public CircleTransform(Context context) {

        // one shared border paint
        if (borderPaint == null) {
            borderPaint = createBorderPaint(context);
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = outWidth;
        int height = outHeight;
        // Example: a 200x120 target gives size 120 and radius 60.
        int size = Math.min(width, height);
        float r = size / 2f;

        int pw = source.getWidth();
        int ph = source.getHeight();

        // The larger ratio makes the source cover the whole square. Example: a 400x200 source into
        // size 100 gives factor 0.5, so 200x100 with dx -50 and dy 0, and 50 px are cut off each
        // side.
        float factor = Math.max(size / (float) pw, size / (float) ph);
        float dw = pw * factor;
        float dh = ph * factor;

        float dx = (size - dw) / 2f;
        float dy = (size - dh) / 2f;

        RectF dstRect = new RectF(dx, dy, dx + dw, dy + dh);

        Bitmap square = ensureArgb8888(pool, source);

        // result bitmap acquired from pool
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Alpha is enabled so the corners outside the circle stay transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);

        // circle as mask
        canvas.drawCircle(r, r, r, circlePaint);
        // scaled source image, the xfermode shows it only within the mask
        canvas.drawBitmap(square, null, dstRect, maskPaint);
        // circular border
        canvas.drawCircle(r, r, r, borderPaint);

        releaseCanvas(canvas);

        // release any owned bitmaps
        if (!square.equals(source)) {
            pool.put(square);
        }

        return result;
    }

    private static void releaseCanvas(Canvas canvas) {
        // Detaches the result bitmap from the canvas, so the canvas keeps no reference to the
        // bitmap being returned.
        canvas.setBitmap(null);
    }

    private static Paint createBorderPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorDivider));
        // The stroke width is in pixels. The stroke is centered on radius r, so the half of it
        // that lies outside the bitmap edge is clipped.
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.article_detail_author_image_border));
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private static Bitmap ensureArgb8888(BitmapPool pool, Bitmap source) {
        // A source that is already ARGB_8888 is used directly, with no copy.
        if (Bitmap.Config.ARGB_8888.equals(source.getConfig())) {
            return source;
        }

        // destination bitmap to draw source on, acquired from pool
        Bitmap argb = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // temporary canvas to draw source -> argb
        Canvas canvas = new Canvas(argb);
        canvas.drawBitmap(source, 0, 0, null);

        return argb;
    }

}
