package common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity hosting this context, found by unwrapping context wrappers; the context itself
 * when no activity is found, so callers casting it to a listener see their own type mismatch.
 */
fun resolveHost(context: Context): Any {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return context
}
