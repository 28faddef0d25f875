package app.ui;

import sharedui.SnackbarUtils;

/**
 * Screens whose host activity shows their messages in its snack bar.
 */
public interface SnackBarHost {

    /** Implemented by the host activity, which shows the message as its error snack bar. */
    interface SnackBarContainer extends SnackbarUtils.SnackBarContainer {
        default void showSnackBar(String message) {
            showErrorSnackbar(message);
        }
    }
}
