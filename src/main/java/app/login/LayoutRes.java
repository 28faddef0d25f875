package app.login;

/** The login module's R.layout values under the names its screens use. */
public final class LayoutRes {
    private LayoutRes() {}

    public static final int jaltevio_sso_username_dialog = R.layout.jaltevio_sso_username_dialog;
}
