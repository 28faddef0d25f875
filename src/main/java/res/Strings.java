/*
 * Copies string resource ids from the app's generated R class into constants in this package, so
 * code here can use them without reading R directly.
 */
package res;

import com.coventry.telegraph.R;

/** The app's R.string values under the names the shared views use. */
public final class Strings {
    /**
     * A private constructor means the class is never instantiated; only its constants are used.
     */
    private Strings() {}

    /**
     * Each constant holds the same id as the R.string field of the same name.
     */
    public static final int error_no_connection_content_desc = R.string.error_no_connection_content_desc;
    public static final int error_no_connection_info_text = R.string.error_no_connection_info_text;
    public static final int error_no_connection_lead_text = R.string.error_no_connection_lead_text;
    public static final int error_unknown_content_desc = R.string.error_unknown_content_desc;
    public static final int error_unknown_description = R.string.error_unknown_description;
    public static final int error_unknown_title = R.string.error_unknown_title;
    public static final int loading_articles_bottom_text = R.string.loading_articles_bottom_text;
    public static final int loading_articles_content_desc = R.string.loading_articles_content_desc;
    public static final int loading_articles_top_text = R.string.loading_articles_top_text;
}
