/*
 * Gives text sizes that add the user's extra size from AppPreferences to four base sizes, read
 * once in sp from dimension resources, plus a line count derived from them. Base sizes are fixed
 * at construction, while the extra is read on every call, so a preference change shows up without
 * rebuilding the object.
 */
package com.solrodor.news;

import android.content.res.Resources;

import com.coventry.telegraph.R;

import common.CommonUtils;

import app.common.AppPreferences;

public class TextSizeMetrics implements TextMetricsSource {

    private final AppPreferences prefs;
    private final float bodySize;
    private final float paragraphSize;
    private final float subtitleSize;
    private final float captionSize;

    public TextSizeMetrics(Resources resources, AppPreferences prefs) {
        this.prefs = prefs;
        paragraphSize = CommonUtils.dimensionToSp(resources, R.dimen.textSizeParagraph);
        bodySize = CommonUtils.dimensionToSp(resources, R.dimen.textSizeH5);
        subtitleSize = CommonUtils.dimensionToSp(resources, R.dimen.textSizeSubtitle1);
        captionSize = CommonUtils.dimensionToSp(resources, R.dimen.textSizeCaption);
    }


    @Override
    public float getParagraphSize() {
        int extraSize = prefs.getTextExtraSize();
        return (bodySize + extraSize);
    }
    @Override
    public float getSubtitleSize() {
        int extraSize = prefs.getTextExtraSize();
        return (subtitleSize + extraSize);
    }
    @Override
    public float getBodySize() {
        int extraSize = prefs.getTextExtraSize();
        return (paragraphSize + extraSize);
    }
    @Override
    public float getCaptionSize() {
        int extraSize = prefs.getTextExtraSize();
        return (captionSize + extraSize);
    }
    @Override
    public int getLines() {
        // Example: a base paragraph size of 16 and an extra of 2 give getBodySize 18, so 3*18/16 =
        // 3.375 truncates to 3 before dpToPx; with an extra of 0 the result is also 3.
        int intialLines = (int) (3 * this.getBodySize() / this.paragraphSize);
        return (int) CommonUtils.dpToPx(intialLines);
    }
}
