/*
 * Names colour resource ids for the login screens: each field copies an id from R.color, which a
 * Context turns into the colour.
 */
package app.login;

/** The login module's R.color values under the names its screens use. */
public final class ColorResources {
    /**
     * Private, so the class only serves its static ids.
     */
    private ColorResources() {}

    public static final int colorOnPrimary = R.color.colorOnPrimary;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int trinity_mirror_apple_color = R.color.trinity_mirror_apple_color;
    public static final int trinity_mirror_facebook_color = R.color.trinity_mirror_facebook_color;
    public static final int trinity_mirror_google_color = R.color.trinity_mirror_google_color;
    public static final int trinity_mirror_twitter_color = R.color.trinity_mirror_twitter_color;
}
