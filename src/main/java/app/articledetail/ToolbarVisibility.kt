package app.articledetail

import android.view.View
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Slides a toolbar out above its top edge and back again.
 */
object ToolbarVisibility {

    private val interpolator = FastOutSlowInInterpolator()

    fun hide(toolbar: View) {
        slideTo(toolbar, -toolbar.height.toFloat())
    }

    fun show(toolbar: View) {
        slideTo(toolbar, 0f)
    }

    /**
     * Nothing moves when the toolbar already sits at [translationY].
     */
    private fun slideTo(toolbar: View, translationY: Float) {
        if (toolbar.translationY == translationY) return
        toolbar.animate()
            .translationY(translationY)
            .setInterpolator(interpolator)
            .setDuration(toolbar.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .start()
    }
}
