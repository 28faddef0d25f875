package res;

import com.coventry.telegraph.R;

/** The app's R.drawable values under the names the shared views use. */
public final class Drawables {
    private Drawables() {}

    public static final int ic_general_error_loading = R.drawable.ic_general_error_loading;
    public static final int ic_general_error_no_connection = R.drawable.ic_general_error_no_connection;
}
