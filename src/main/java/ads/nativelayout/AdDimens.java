package ads.nativelayout;

import com.coventry.telegraph.R;

/** The app's R.dimen values under the names the native advert binders use. */
public final class AdDimens {
    private AdDimens() {}

    public static final int buttonHeight = R.dimen.ad_button_height;
}
