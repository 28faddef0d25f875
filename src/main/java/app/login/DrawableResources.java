/*
 * Names drawable resource ids for the login screens: each field copies an id from R.drawable,
 * which a Context or ContextCompat loads as a Drawable.
 */
package app.login;

/** The login module's R.drawable values under the names its screens use. */
public final class DrawableResources {
    /**
     * Private, so the class only serves its static ids.
     */
    private DrawableResources() {}

    /**
     * Each field keeps its resource's name, so renaming or removing a drawable means changing the
     * matching field here, or this class no longer compiles.
     */
    public static final int ic_profile_account_apple = R.drawable.ic_profile_account_apple;
    public static final int ic_profile_account_facebook = R.drawable.ic_profile_account_facebook;
    public static final int ic_profile_account_gmail = R.drawable.ic_profile_account_gmail;
    public static final int ic_profile_account_mail = R.drawable.ic_profile_account_mail;
    public static final int ic_profile_account_twitter = R.drawable.ic_profile_account_twitter;
    public static final int ic_profile_default_avatar = R.drawable.ic_profile_default_avatar;
    public static final int ic_profile_field_account = R.drawable.ic_profile_field_account;
    public static final int ic_profile_field_mail = R.drawable.ic_profile_field_mail;
    public static final int ic_profile_field_password = R.drawable.ic_profile_field_password;
    public static final int ic_sso_apple = R.drawable.ic_sso_apple;
    public static final int ic_sso_facebook = R.drawable.ic_sso_facebook;
    public static final int ic_sso_google = R.drawable.ic_sso_google;
    public static final int ic_sso_twitter = R.drawable.ic_sso_twitter;
}
