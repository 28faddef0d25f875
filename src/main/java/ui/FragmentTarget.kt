/*
 * Contract for a titled target that reports readiness and attaches through a FragmentManager.
 */
package ui

import androidx.fragment.app.FragmentManager

interface FragmentTarget {
    val title: String
    val isReady : Boolean

    fun attach(fragmentManager: FragmentManager)
}
