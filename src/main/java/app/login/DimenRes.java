package app.login;

/** The login module's R.dimen values under the names its screens use. */
public final class DimenRes {
    private DimenRes() {}

    public static final int sso_username_dialog_min_width = R.dimen.sso_username_dialog_min_width;
}
