package res;

import com.coventry.telegraph.R;

/** The app's R.id values under the names the shared views use. */
public final class Ids {
    private Ids() {}

    public static final int general_error_image = R.id.general_error_image;
    public static final int general_error_title = R.id.general_error_title;
    public static final int general_error_description = R.id.general_error_description;
    public static final int button_refresh = R.id.button_refresh;
    public static final int cpiGeneralError = R.id.cpiGeneralError;
}
