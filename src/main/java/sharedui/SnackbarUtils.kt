package sharedui

/**
 * Snackbars of the screens hosted by an activity.
 */
object SnackbarUtils {

    /**
     * Implemented by activities that show snackbars for the fragments they host.
     */
    interface SnackBarContainer {

        fun showSnackbar(message: String)

        fun showInfoSnackbar(message: String)

        fun showErrorSnackbar(message: String)
    }
}
