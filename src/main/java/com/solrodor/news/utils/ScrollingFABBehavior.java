/*
 * CoordinatorLayout behavior that slides its child down out of view in step with the
 * AppBarLayout's vertical position. When the app bar moves up by one action-bar height, the child
 * moves down by its height plus its bottom margin.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import common.ViewContextKt;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Action bar height in pixels, read from the theme; the app bar offset is divided by it to get
     * the scroll fraction.
     */
    private final int scrollRange;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollRange = ViewContextKt.getActionBarHeight(context.getResources(), context.getTheme());
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (!(dependency instanceof AppBarLayout)) {
            return true;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        float distanceToScroll = child.getHeight() + fabBottomMargin;
        // Example: child height 56 plus margin 16 gives 72, and a scroll range of 56 with the app
        // bar at y -28 gives ratio -0.5 and translationY 36.
        float ratio = dependency.getY() / (float) scrollRange;
        float scrollupTranslationY = -distanceToScroll * ratio;
        child.setTranslationY(scrollupTranslationY);
        return true;
    }
}
