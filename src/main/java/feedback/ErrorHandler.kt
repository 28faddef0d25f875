package feedback

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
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

    /**
     * Before form errors are shown: hides the soft keyboard so the error messages are not covered.
     */
    @JvmStatic
    fun handle(activity: Activity) {
        val focus = activity.currentFocus ?: return
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
