package utils

import android.app.Activity

/**
 * True when there is no activity to work with any more: none at all, finishing, or destroyed.
 */
fun Activity?.isActivityInvalid(): Boolean = this == null || isFinishing || isDestroyed
