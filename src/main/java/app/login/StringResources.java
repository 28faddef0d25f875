/*
 * Names string resource ids for the login screens: each field copies an int id from R.string, and
 * the text comes from getString on a Context or Resources, which picks the version for the
 * device's locale.
 */
package app.login;

/** The login module's R.string values under the names its screens use. */
public final class StringResources {
    /**
     * Private, so the class only serves its static ids.
     */
    private StringResources() {}

    /**
     * Each field keeps its resource's name; renaming or removing a string in the resources means
     * changing the matching field here, or the class stops compiling.
     */
    public static final int sso_profile_reload = R.string.sso_profile_reload;
    public static final int sso_profile_update = R.string.sso_profile_update;
    public static final int sso_username_validating = R.string.sso_username_validating;
    /**
     * These are ids, so comparing two of them tells whether they name the same resource, not
     * whether their texts match.
     */
    public static final int trinity_mirror_error_email_limit_reached = R.string.trinity_mirror_error_email_limit_reached;
    public static final int trinity_mirror_error_exist_username = R.string.trinity_mirror_error_exist_username;
    public static final int trinity_mirror_error_expired_token = R.string.trinity_mirror_error_expired_token;
    public static final int trinity_mirror_error_generic_error = R.string.trinity_mirror_error_generic_error;
    public static final int trinity_mirror_error_invalid_email = R.string.trinity_mirror_error_invalid_email;
    public static final int trinity_mirror_error_invalid_email_address = R.string.trinity_mirror_error_invalid_email_address;
    public static final int trinity_mirror_error_invalid_login_or_pass = R.string.trinity_mirror_error_invalid_login_or_pass;
    public static final int trinity_mirror_error_no_connection = R.string.trinity_mirror_error_no_connection;
    /**
     * A new string follows the same pattern: a public static final int named as the resource and
     * set from R.string.
     */
    public static final int trinity_mirror_field_email = R.string.trinity_mirror_field_email;
    public static final int trinity_mirror_field_last_name = R.string.trinity_mirror_field_last_name;
    public static final int trinity_mirror_field_name = R.string.trinity_mirror_field_name;
    public static final int trinity_mirror_field_password = R.string.trinity_mirror_field_password;
    public static final int trinity_mirror_profile_content_desc_apple = R.string.trinity_mirror_profile_content_desc_apple;
    public static final int trinity_mirror_profile_content_desc_email = R.string.trinity_mirror_profile_content_desc_email;
    public static final int trinity_mirror_profile_content_desc_facebook = R.string.trinity_mirror_profile_content_desc_facebook;
    public static final int trinity_mirror_profile_content_desc_gmail = R.string.trinity_mirror_profile_content_desc_gmail;
    public static final int trinity_mirror_profile_content_desc_twitter = R.string.trinity_mirror_profile_content_desc_twitter;
    /**
     * Three separate ids; nothing in this class joins them, so each line is fetched on its own.
     */
    public static final int trinity_mirror_profile_email_body_line_1 = R.string.trinity_mirror_profile_email_body_line_1;
    public static final int trinity_mirror_profile_email_body_line_2 = R.string.trinity_mirror_profile_email_body_line_2;
    public static final int trinity_mirror_profile_email_body_line_3 = R.string.trinity_mirror_profile_email_body_line_3;
    public static final int trinity_mirror_profile_email_chooser_title = R.string.trinity_mirror_profile_email_chooser_title;
    /**
     * Like every other field, an id of a string resource; the text it refers to lives in the
     * resources, not here.
     */
    public static final int trinity_mirror_profile_email_mailto = R.string.trinity_mirror_profile_email_mailto;
    public static final int trinity_mirror_profile_email_subject = R.string.trinity_mirror_profile_email_subject;
    /**
     * The order of these fields carries no meaning; each is read on its own by name.
     */
    public static final int trinity_mirror_social_network_apple = R.string.trinity_mirror_social_network_apple;
    public static final int trinity_mirror_social_network_facebook = R.string.trinity_mirror_social_network_facebook;
    public static final int trinity_mirror_social_network_google = R.string.trinity_mirror_social_network_google;
    public static final int trinity_mirror_social_network_twitter = R.string.trinity_mirror_social_network_twitter;
}
