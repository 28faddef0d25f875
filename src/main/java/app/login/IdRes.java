/*
 * Names view id resources for the login screens: each field copies an id from R.id, the kind of
 * int that findViewById takes.
 */
package app.login;

/** The login module's R.id values under the names its screens use. */
public final class IdRes {
    /**
     * Private, so the class only serves its static ids.
     */
    private IdRes() {}

    public static final int jaltevio_input_layout = R.id.jaltevio_input_layout;
    public static final int sso_username_dialog_done_group = R.id.sso_username_dialog_done_group;
    public static final int sso_username_dialog_error = R.id.sso_username_dialog_error;
    public static final int sso_username_dialog_register_group = R.id.sso_username_dialog_register_group;
    public static final int sso_username_done_button = R.id.sso_username_done_button;
    public static final int sso_username_save_button = R.id.sso_username_save_button;
}
