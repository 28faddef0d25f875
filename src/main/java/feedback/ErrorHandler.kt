package feedback

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import sso.core.SsoError

/**
 * Shows a sign-in error to the user.
 */
object ErrorHandler {

    /**
     * Shows the error's label in a snackbar on view. Nothing is shown once the activity is
     * finishing, nor for an error without a label.
     */
    @JvmStatic
    fun show(error: SsoError, view: View, activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val message = error.label
        if (message.isEmpty()) return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
