// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): an advert's size in
// density-independent pixels, with the SDK's standard sizes. FLUID (-3 x -4) takes the width of
// its container, as in the SDK.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFluid() {
        return width == -3 && height == -4;
    }

    /** The width on this device's screen; FULL_WIDTH and FLUID take the screen's width. */
    public int getWidthInPixels(Context context) {
        if (width < 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    /** The height on this device's screen; a negative (automatic) height gives 0 here. */
    public int getHeightInPixels(Context context) {
        if (height < 0) {
            return 0;
        }
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return isFluid() ? "fluid" : width + "x" + height + "_as";
    }
}
