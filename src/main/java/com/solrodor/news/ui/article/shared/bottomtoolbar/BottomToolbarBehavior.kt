/*
 * A CoordinatorLayout behaviour for the bottom toolbar. On top of the nested-scroll handling it
 * inherits, it pins any Snackbar above the toolbar while the toolbar is visible. The repositioning
 * happens as a side effect of layoutDependsOn, which the coordinator calls for sibling views.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.solrodor.news.utils.NestedScrollViewBehavior

class BottomToolbarBehavior(nestedScrollCallback: NestedScrollViewBehavior.Callback) : NestedScrollViewBehavior<LinearLayout?>(nestedScrollCallback) {

  override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean {
    if (child.visibility == View.VISIBLE && dependency is Snackbar.SnackbarLayout) {
      positionSnackbar(child, dependency)
    }
    return super.layoutDependsOn(parent, child, dependency)
  }

  private fun positionSnackbar(toolbar: LinearLayout, snackbarLayout: Snackbar.SnackbarLayout) {
    val currentLayoutParams = snackbarLayout.layoutParams
    // A Snackbar without CoordinatorLayout params cannot be anchored, so it is left as it is.
    if (currentLayoutParams !is CoordinatorLayout.LayoutParams) {
      return
    }
    val layoutParams = currentLayoutParams as CoordinatorLayout.LayoutParams
    layoutParams.anchorId = toolbar.id
    layoutParams.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    // Reassigning the params requests a new layout, so the new anchor and gravity take effect.
    snackbarLayout.layoutParams = layoutParams
  }

}
