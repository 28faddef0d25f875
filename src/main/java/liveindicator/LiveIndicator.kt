/*
 * Builds the pulsing live-breaking dot. createDot makes a circle in the live colour, sized from a
 * dimension resource, and createBlinkAnimator fades any drawable's alpha in and out without end.
 */
package liveindicator

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object LiveIndicator {

    private val interpolator: Interpolator by lazy { FastOutSlowInInterpolator() }

    fun createDot(context: Context): Drawable {
        val circle = ShapeDrawable(OvalShape())
        circle.paint.color = ContextCompat.getColor(context, R.color.colorLiveBreaking)
        // The same pixel size sets both the intrinsic width and height, so the oval draws as a
        // circle.
        val radius = context.resources.getDimensionPixelSize(R.dimen.liveCircleSize)
        circle.intrinsicHeight = radius
        circle.intrinsicWidth = radius
        return circle
    }

    @Suppress("ObjectAnimatorBinding")
    fun createBlinkAnimator(drawable: Drawable): ObjectAnimator {
        // Animates the drawable's alpha property by name, from 0 (fully transparent) to 255 (fully
        // opaque).
        val holder = PropertyValuesHolder.ofInt("alpha", 0, 255)
        val animator = ObjectAnimator.ofPropertyValuesHolder(drawable, holder)
        animator.target = drawable
        animator.duration = 500
        // With REVERSE and INFINITE, one 500 ms pass fades in and the next fades out. That gives a
        // one-second blink that runs until the caller cancels it.
        animator.repeatMode = ValueAnimator.REVERSE
        animator.interpolator = interpolator
        animator.repeatCount = ValueAnimator.INFINITE
        return animator
    }
}
