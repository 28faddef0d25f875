/*
 * Links a bottom navigation view to scrolling content and snackbars inside a CoordinatorLayout.
 * Vertical nested scrolls are accepted, and each pre-scroll delta slides the view down or back up.
 * Any snackbar met during dependency checks is re-anchored to sit above the view.
 */
package com.solrodor.news.utils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar

class BottomNavigationBehavior<V : View>(context: Context?, attrs: AttributeSet?) :
        CoordinatorLayout.Behavior<V>(context, null) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {

        // Snackbar params are rewritten as a side effect of the dependency check, while the answer
        // still comes from the base Behavior.
        if (dependency is Snackbar.SnackbarLayout) {
            updateSnackbar(child, dependency)
        }

        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // Convert the delta to a translation value, clamped to the view's height
        val newTranslation = Math.max(0f, Math.min(child.height.toFloat(), child.translationY + dy))
        // Example: height 150, translationY 140 and dy 30 give min(150, 170) = 150, fully hidden;
        // a delta that would pass zero clamps to 0.
        child.setTranslationY(newTranslation)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Axes must equal vertical exactly, so horizontal or combined axes return false and no
        // pre-scroll calls follow.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    private fun updateSnackbar(child: View, snackbarLayout: Snackbar.SnackbarLayout) {
        val params = snackbarLayout.layoutParams

        if (params is CoordinatorLayout.LayoutParams) {
            params.anchorId = child.id
            params.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            snackbarLayout.layoutParams = params
        }
    }
}
