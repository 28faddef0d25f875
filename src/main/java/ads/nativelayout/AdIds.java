/*
 * Re-exports view ids from the app's generated R class as constants in this package. The native
 * advert binders look their views up through these names.
 */
package ads.nativelayout;

import com.coventry.telegraph.R;

/** The app's R.id values under the names the native advert binders use. */
public final class AdIds {
    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private AdIds() {}

    public static final int teaser_list_dfp_native_ad = R.id.teaser_list_dfp_native_ad;

    /**
     * Views of the app-install advert layout: image, title, app icon, rating, store name and
     * action button.
     */
    public static final int dfp_app_install_main_image = R.id.dfp_app_install_main_image;
    public static final int dfp_app_install_title = R.id.dfp_app_install_title;
    public static final int dfp_app_install_app_icon = R.id.dfp_app_install_app_icon;
    public static final int dfp_app_install_rating_bar = R.id.dfp_app_install_rating_bar;
    public static final int dfp_app_install_store_name = R.id.dfp_app_install_store_name;
    public static final int dfp_app_install_call_to_action = R.id.dfp_app_install_call_to_action;

    /**
     * Views of the content advert layout. Unlike the app-install group, it has a body and an
     * advertiser name but no icon, rating or store.
     */
    public static final int dfp_content_main_image = R.id.dfp_content_main_image;
    public static final int dfp_content_title = R.id.dfp_content_title;
    public static final int dfp_content_body = R.id.dfp_content_body;
    public static final int dfp_content_call_to_action = R.id.dfp_content_call_to_action;
    public static final int dfp_content_advertiser_name = R.id.dfp_content_advertiser_name;
}
