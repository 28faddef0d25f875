/*
 * Keeps a view lifted above any snackbar in its CoordinatorLayout. Each snackbar move shifts the
 * view up by the snackbar's height, and removing the snackbar resets the offset.
 */
package com.solrodor.news.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class BottomNavigationFABBehavior(context: Context?, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return translateAboveSnackbar(child, dependency)
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {

        child.translationY = 0f
    }

    private fun translateAboveSnackbar(view: View, dependency: View): Boolean {

        if (dependency is Snackbar.SnackbarLayout) {

            val currentY = view.translationY
            // Example: a snackbar with translationY 0 and height 120 gives -120, just above it; as
            // the snackbar slides in from below, the offset grows from 0.
            val newY = dependency.translationY - dependency.height

            view.translationY = newY

            // Returning whether the offset moved tells the CoordinatorLayout if the child changed.
            return currentY != newY
        }

        return false
    }
}
