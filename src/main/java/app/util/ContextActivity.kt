package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind this context, found by unwrapping context wrappers; null for a context that
 * belongs to no activity, such as the application's.
 */
fun Context.asActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}
