/*
 * Shared view animation helpers built on ViewPropertyAnimator, plus lazily created interpolators
 * that are cached in static fields. scaleIn pops a view to full size with overshoot. scaleOut
 * shrinks and fades a view, then sets it GONE while restoring alpha and scale, so a later scaleIn
 * starts from a known state. The fade helpers slide a view vertically while fading it over a fixed
 * 500 ms and pass an optional listener to the animator.
 */
package com.solrodor.news.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import common.ViewContextKt;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimationUtils {

    /**
     * Duration in milliseconds used only by scaleIn and scaleOut; the fade helpers use their own
     * 500 ms. It is public and mutable, so a change affects every later scale animation.
     */
    public static int animationDuration = 200;

    private static Interpolator accelerateInterpolator;
    private static Interpolator decelerateInterpolator;
    private static Interpolator smoothInterpolator;
    private static Interpolator linearInterpolator;
    private static Interpolator overshootInterpolator;

    /**
     * Each getter builds its interpolator on first use and returns that same cached instance on
     * every later call.
     */
    public static Interpolator accelerateInterpolator() {
        if (accelerateInterpolator == null) {
            accelerateInterpolator = new AccelerateInterpolator();
        }
        return accelerateInterpolator;
    }

    public static Interpolator decelerateInterpolator() {
        if (decelerateInterpolator == null) {
            decelerateInterpolator = new DecelerateInterpolator();
        }
        return decelerateInterpolator;
    }

    public static Interpolator smoothInterpolator() {
        if (smoothInterpolator == null) {
            smoothInterpolator = new FastOutSlowInInterpolator();
        }
        return smoothInterpolator;
    }

    public static Interpolator linearInterpolator() {
        if (linearInterpolator == null) {
            linearInterpolator = new LinearInterpolator();
        }
        return linearInterpolator;
    }

    public static Interpolator overshootInterpolator() {
        if (overshootInterpolator == null) {
            overshootInterpolator = new OvershootInterpolator();
        }
        return overshootInterpolator;
    }

    public static void scaleIn(final View view) {
        // A view that is already animating is left alone, so repeated calls do not restart the
        // pop.
        if (ViewContextKt.isAnimating(view)) {
            return;
        }

        // Cancelling first fires the cancel listener of any running scaleOut, which sets the view
        // GONE; the following lines then make it VISIBLE again, so this order matters.
        view.animate().cancel();

        view.setVisibility(View.VISIBLE);
        // Alpha is reset because a previous fade may have left the view transparent; scale starts
        // at 0 so the overshoot grows it from nothing.
        view.setAlpha(1.0f);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animationDuration)
                .setInterpolator(overshootInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });
    }

    public static void scaleOut(final View view) {
        // A GONE view is already hidden, so nothing is animated. An INVISIBLE view is still
        // animated and then becomes GONE.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.animate().alpha(0.0f).scaleX(0.6f).scaleY(0.6f).setDuration(animationDuration)
                .setInterpolator(accelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After hiding, alpha and scale return to 1 while the view becomes GONE. The
                // cancel branch does the same, so a cancelled hide still ends hidden and in a
                // normal state for the next show.
                view.setAlpha(1.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setAlpha(1.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void fadeInFromOffset(View v, int yOffset) {
        fadeInTranslate(v, yOffset, null);
    }

    public static void fadeInFromBottom(View v, Animator.AnimatorListener listener) {
        // The view starts one measured height below its place and slides up. Before the first
        // layout pass the measured height is 0, so it then only fades.
        fadeInTranslate(v, v.getMeasuredHeight(), listener);
    }

    /**
     * Skips a view that is already animating; otherwise it starts the view visible, transparent
     * and offset by startY, then animates it to alpha 1 and offset 0. A null listener clears any
     * listener left on the view's animator.
     */
    public static void fadeInTranslate(View v, int startY, Animator.AnimatorListener listener) {
        if (ViewContextKt.isAnimating(v)) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(startY);
        v.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(smoothInterpolator())
                .setDuration(500)
                .setListener(listener)
                .start();
    }

    public static void fadeOutToBottom(View v) {
        fadeOutTranslate(v, v.getMeasuredHeight(), null);
    }

    /**
     * Unlike fadeInTranslate this has no isAnimating guard: it always resets to visible, opaque
     * and untranslated before animating out. The view stays VISIBLE at alpha 0 afterwards unless
     * the listener hides it.
     */
    public static void fadeOutTranslate(View v, int endY, Animator.AnimatorListener listener) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate()
                .alpha(0f)
                .translationY(endY)
                .setInterpolator(smoothInterpolator())
                .setDuration(500)
                .setListener(listener)
                .start();
    }
}
