/*
 * Picks one image alternate from a list of sized variants to fit the screen width or a teaser's
 * share of it. The screen width is fixed at construction: the longer screen side on tablets, the
 * shorter otherwise. Config supplies how many large or small teasers fit in a row. Each selector
 * narrows the target width or the list, then the companion sorts by width descending and walks the
 * sorted list with an index helper. An empty list gives null.
 */
package com.alsazo.remote.util

import android.content.Context
import com.alsazo.remote.model.content.ContentImage
import app.config.AppConfig
import app.config.DeviceInfo
import app.theme.DarkModeUtils
import common.CollectionUtils
import kotlin.math.max
import kotlin.math.min

class RemoteImageAlternatesUtil constructor(private val config: Config,
                                            private val deviceWidth: Int) {

    constructor(context: Context, config: Config) : this(config, getDeviceWidth(context, config.isTablet))

    fun isEnabled(): Boolean = config.isEnabled

    fun getAlternateForContentImage(alternates: List<ContentImage.Alternate>, isVertical: Boolean): ContentImage.Alternate? {
        // Portrait alternates are kept when isVertical and landscape ones otherwise; square ones
        // are dropped in both cases, and if none remain the result is null.
        val filteredWidthAlternates = alternates.filter { if (isVertical) it.height > it.width else it.width > it.height }

        return getFirstWidthLowerThan(filteredWidthAlternates, deviceWidth)
    }

    fun getAlternateForLargeTeaser(alternates: List<ContentImage.Alternate>): ContentImage.Alternate? {
        // The target is the teaser's share of the screen: 1080 px with 2 large teasers per row
        // gives 540. The per-row count must be non-zero, since integer division by 0 throws.
        val deviceWidth = (deviceWidth / config.largeTeasersPerRow)
        return getFirstWidthLowerThan(alternates, deviceWidth)
    }

    fun getAlternateForSmallTeaser(alternates: List<ContentImage.Alternate>): ContentImage.Alternate? {
        val deviceWidth = (deviceWidth / config.smallTeasersPerRow)
        return getFirstWidthLowerThan(alternates, deviceWidth)
    }

    class Config constructor(val isEnabled: Boolean,
                             val isTablet: Boolean,
                             val largeTeasersPerRow: Int,
                             val smallTeasersPerRow: Int) {
        /**
         * Per-row counts use integer division, so any remainder is dropped: a total width of 1000
         * with a teaser width of 300 gives 3.
         */
        constructor(flavorConfig: AppConfig, deviceConfig: DeviceInfo) :
                this(
                        flavorConfig.isImageAlternatesEnabled,
                        deviceConfig.isTablet,
                        (flavorConfig.teaserListConfig.totalWidth / flavorConfig.teaserListConfig.largeTeaserWidth),
                        (flavorConfig.teaserListConfig.totalWidth / flavorConfig.teaserListConfig.smallTeaserWidth)
                )

        override fun toString(): String {
            return "Config{" +
                    "alternatesEnabled=" + isEnabled +
                    ", isTablet=" + isTablet +
                    ", largeTeasersPerRow=" + largeTeasersPerRow +
                    ", smallTeasersPerRow=" + smallTeasersPerRow +
                    '}'
        }
    }

    companion object {

        /**
         * The right and bottom bounds serve as width and height, so a phone gets its portrait
         * width in either orientation.
         */
        private fun getDeviceWidth(context: Context, isTablet: Boolean): Int {
            val screenRect = DarkModeUtils.getScreenBounds(context)
            return if (isTablet) max(screenRect.right, screenRect.bottom) else min(screenRect.right, screenRect.bottom)
        }

        @JvmStatic
        fun getFirstAlternateWidthHigherThan(alternates: List<ContentImage.Alternate>, width: Int): ContentImage.Alternate? {
            if (CollectionUtils.isEmpty(alternates)) {
                return null
            }

            val sortedList = sortDescendantByWidth(alternates)
            val index = indexOfFirstWidthHigherThan(sortedList, width)
            return sortedList[index]
        }

        // Returns the index just before the first width not above baseWidth (0 if the first already fits),
        // or the last index if every width is above it.
        private fun indexOfFirstWidthHigherThan(alternates: List<ContentImage.Alternate>, baseWidth: Int): Int {
            var index = 0
            var previousIndex = 0
            val numberOfAlternates = alternates.size
            for (i in 0..numberOfAlternates - 1) {
                val width = alternates[i].width
                index = i

                if (width <= baseWidth) {
                    return previousIndex
                }
                previousIndex = i
            }

            return index
        }

        @JvmStatic
        fun getFirstWidthLowerThan(alternates: List<ContentImage.Alternate>, baseWidth: Int): ContentImage.Alternate? {
            if (alternates.isEmpty()) {
                return null
            }
            val sortedList = sortDescendantByWidth(alternates)
            val index = indexOfFirstWidthLowerThan(sortedList, baseWidth)
            return sortedList[index]
        }

        private fun indexOfFirstWidthLowerThan(alternates: List<ContentImage.Alternate>, baseWidth: Int): Int {
            var index = 0
            val numberOfAlternates = alternates.size

            for (i in 0..numberOfAlternates - 1) {
                val width = alternates[i].width
                index = i

                // Equal widths count as fitting. The second test stops on the last element, so the
                // narrowest alternate is returned when every width exceeds baseWidth.
                if (baseWidth >= width || index + 1 >= numberOfAlternates) {
                    break
                }
            }

            return index
        }

        /**
         * This is a stable sort into a new list, so alternates of equal width keep their input
         * order and the first of them wins.
         */
        private fun sortDescendantByWidth(alternates: List<ContentImage.Alternate>): List<ContentImage.Alternate> =
            alternates.sortedByDescending { it.width }
    }
}
