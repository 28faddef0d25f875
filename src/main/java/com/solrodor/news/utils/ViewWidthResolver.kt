/*
 * Remembers the measured width of views by a string id, separately for portrait and landscape, so
 * a width can be read later without measuring again. ResourceViewWidthResolver keeps an in-memory
 * map: observeViewWidth stores a width immediately if the view is already laid out, or else after
 * its next layout, and getViewWidth returns the stored value for the current orientation, or 0 if
 * there is none. Orientation comes from an injectable function that defaults to the resources'
 * configuration, and any value other than portrait or landscape throws IllegalArgumentException.
 */
package com.solrodor.news.utils

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import androidx.core.view.ViewCompat

interface ViewWidthResolver {

    fun observeViewWidth(viewId:String, view: View)

    fun getViewWidth(resources: Resources, viewId: String): Int

    data class ViewWidth(
        val portraitWidth: Int = -1,
        val landscapeWidth: Int = -1
    )

    class ResourceViewWidthResolver(
        private val orientationProvider: (Resources) -> Int = { it.configuration.orientation }
    ): ViewWidthResolver {

        private val widthCache = mutableMapOf<String, ViewWidth>()

        private fun pickWidth(viewWidth: ViewWidth, resources: Resources): Int {
            return pickWidthForOrientation(viewWidth, getOrientation(resources))
        }

        private fun pickWidthForOrientation(viewWidth: ViewWidth, orientation: Int): Int =
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> viewWidth.portraitWidth
                Configuration.ORIENTATION_LANDSCAPE -> viewWidth.landscapeWidth
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }

        // Returns the stored landscape width (0 if none); storeViewWidth calls it when writing a
        // portrait width so the landscape value already stored is kept. getLandscapeWidthFor
        // mirrors this for the portrait value.
        private fun getPortraitWidthFor(viewId: String): Int = widthCache[viewId]?.landscapeWidth ?: 0

        private fun getLandscapeWidthFor(viewId: String): Int = widthCache[viewId]?.portraitWidth ?: 0

        private fun getOrientation(resources: Resources): Int = orientationProvider(resources)

        override fun getViewWidth(resources: Resources, viewId: String): Int {
            return widthCache[viewId]?.let { pickWidth(it, resources) } ?: 0
        }

        override fun observeViewWidth(viewId: String, view: View) {
            val resources = view.resources

            // Only a positive width for the current orientation counts as stored; 0 (no entry, or
            // only the other orientation known) falls through to measuring.
            if (getViewWidth(resources, viewId) > 0) {
                // Width already stored
                return
            }

            // isLayoutRequested rules out views that are laid out but waiting for another layout
            // pass, whose measured width may be stale.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // View already laid out, just get width
                storeViewWidth(resources, viewId, view.measuredWidth)
                return
            }

            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so only the first layout change is
                    // recorded.
                    view.removeOnLayoutChangeListener(this)
                    storeViewWidth(resources, viewId, view.measuredWidth)
                }
            })
        }

        fun storeViewWidth(resources: Resources, viewId: String, viewWidth: Int) {
            val orientation = getOrientation(resources)
            // Example: with no entry, portrait 1080 stores (1080, 0); a later landscape 1920 reads
            // that 1080 back and stores (1080, 1920).
            val newViewWidth = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ViewWidth(
                    portraitWidth = viewWidth,
                    landscapeWidth = getPortraitWidthFor(viewId)
                )
                Configuration.ORIENTATION_LANDSCAPE -> ViewWidth(
                    portraitWidth = getLandscapeWidthFor(viewId),
                    landscapeWidth = viewWidth
                )
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }

            widthCache[viewId] = newViewWidth
        }
    }

}
