package app.ui;

/**
 * Screens whose host activity shows their messages in its snack bar.
 */
public interface SnackBarHost {

    /** Implemented by the host activity. */
    interface SnackBarContainer {
        void showSnackBar(String message);
    }
}
