package sharedui

import android.view.View

/**
 * Snackbars of the screens hosted by an activity.
 */
object SnackbarUtils {

    /**
     * Implemented by activities that show snackbars for the fragments they host.
     */
    interface SnackBarContainer {

        /** A snackbar with one action button, e.g. undo. */
        fun showSnackbarWithAction(message: String, action: String, actionListener: View.OnClickListener)

        fun showInfoSnackbar(message: String)

        fun showErrorSnackbar(message: String)
    }
}
