package navigation

import android.content.Context

/**
 * Opens the legal pages linked from the sign-in and registration screens: onAttach the privacy
 * policy, onDetach the terms and conditions.
 */
interface OnLinkClickListener {
    fun onAttach(context: Context)
    fun onDetach(context: Context)
}
