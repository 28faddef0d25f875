package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Snackbars for screens. The anchored variants show the snackbar above [anchor] (the bottom
 * navigation, for example) instead of over it.
 */
object SnackbarHelper {

    @JvmStatic
    fun show(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Errors stay longer on screen than other messages.
     */
    @JvmStatic
    fun showError(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(view: View, anchor: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAnchorView(anchor)
            .show()
    }

    @JvmStatic
    fun showInfo(view: View, anchor: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            .setAnchorView(anchor)
            .show()
    }

    /**
     * The action is offered for a while, then the snackbar goes away on its own.
     */
    @JvmStatic
    fun showAction(view: View, anchor: View, message: String, action: String, actionListener: View.OnClickListener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAnchorView(anchor)
            .setAction(action, actionListener)
            .show()
    }

    /**
     * Stays until the action is taken or another snackbar replaces it, for messages the user must
     * act on (a downloaded update waiting to be installed, for example).
     */
    @JvmStatic
    fun showMessage(view: View, anchor: View, message: String, action: String, actionListener: View.OnClickListener) {
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
            .setAnchorView(anchor)
            .setAction(action, actionListener)
            .show()
    }
}
