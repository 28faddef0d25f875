package common

import android.view.View

/**
 * The activity this view lives in, as the host type the caller expects; null when the view has no
 * activity or the activity is not of that type.
 */
inline fun <reified T> View.findHost(): T? = findActivity() as? T
