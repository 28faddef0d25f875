package com.solrodor.news.utils

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Follows the vertical nested scrolling of a CoordinatorLayout's scrolling child: scrolling the
 * content up asks the callback to hide the bar, scrolling it down asks to show it. The callback is
 * only called when the direction changes.
 */
open class NestedScrollViewBehavior<V : View?>(private val callback: Callback) : CoordinatorLayout.Behavior<V>() {

    interface Callback {
        fun hideToolbar()
        fun showToolbar()
    }

    interface ScrollCallback : Callback

    private var hidden = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V & Any,
        directTarget: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V & Any,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (dy > 0 && !hidden) {
            hidden = true
            callback.hideToolbar()
        } else if (dy < 0 && hidden) {
            hidden = false
            callback.showToolbar()
        }
    }
}
