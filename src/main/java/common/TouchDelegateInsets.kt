package common

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * A TouchDelegate for this view's hit rect, grown by [inset] on each side. The rect is in the
 * parent's coordinates, so it needs a laid-out view.
 */
fun View.createTouchDelegate(inset: Rect): TouchDelegate {
    val bounds = Rect()
    getHitRect(bounds)
    bounds.left -= inset.left
    bounds.top -= inset.top
    bounds.right += inset.right
    bounds.bottom += inset.bottom
    return TouchDelegate(bounds, this)
}
