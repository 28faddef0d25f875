package res;

import com.coventry.telegraph.R;

/** The app's R.layout values under the names the shared views use. */
public final class Layouts {
    private Layouts() {}

    public static final int general_error_view_horizontal = R.layout.general_error_view_horizontal;
    public static final int general_error_view_vertical = R.layout.general_error_view_vertical;
}
