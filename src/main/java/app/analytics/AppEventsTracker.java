package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.bundle.BundleBuilder;

/**
 * The listeners of AnalyticsModule that no SDK tracker implements: the signed-in user and gallery
 * views, the screens' lifecycle, the settings, app-wide and edit events, and the feed's login
 * prompts. Each event goes to Firebase under an "apps_" name made from the call, the way
 * AnalyticsTracker names its events. It reads Firebase directly, so it works before the module's
 * configure has run.
 */
public class AppEventsTracker implements AnalyticsModule.Analytics, ActivityLifecycleTracker,
        AnalyticsModule.SettingsListener, AnalyticsModule.AppListener, AnalyticsModule.EditListener,
        AnalyticsModule.SsoAnalytics {

    private final FirebaseAnalytics firebase;

    public AppEventsTracker(Context context) {
        this.firebase = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    private void log(String event) {
        firebase.logEvent(event, Bundle.EMPTY);
    }

    /** The names are kept as user properties, empty ones as given. */
    @Override
    public void setUser(String firstName, String surname, String nickName) {
        firebase.setUserProperty("first_name", firstName);
        firebase.setUserProperty("last_name", surname);
        firebase.setUserProperty("nick_name", nickName);
    }

    @Override
    public void trackGalleryView(String topicName, String title) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .withString("item_title", title)
                .build();
        firebase.logEvent("apps_gallery_view", params);
    }

    // ------------------------------ screens ----------------

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /** A screen is counted as viewed each time it comes to the front. */
    @Override
    public void onActivityResumed(Activity activity) {
        Bundle params = new BundleBuilder()
                .withString("screen_name", activity.getClass().getSimpleName())
                .build();
        firebase.logEvent("apps_screen_view", params);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    // ------------------------------ settings ----------------

    @Override
    public void trackScreenView() {
        log("apps_settings_screen_view");
    }

    @Override
    public void trackSettingsOpened() {
        log("apps_settings_opened");
    }

    @Override
    public void trackSignIn() {
        log("apps_settings_sign_in");
    }

    @Override
    public void trackSignOut() {
        log("apps_settings_sign_out");
    }

    @Override
    public void trackSubscribe() {
        log("apps_settings_subscribe");
    }

    @Override
    public void trackShare() {
        log("apps_settings_share");
    }

    @Override
    public void trackTap() {
        log("apps_settings_tap");
    }

    @Override
    public void trackToggle() {
        log("apps_settings_toggle");
    }

    @Override
    public void trackPurchase() {
        log("apps_settings_purchase");
    }

    @Override
    public void trackCancel() {
        log("apps_settings_cancel");
    }

    @Override
    public void trackNavigate() {
        log("apps_settings_navigate");
    }

    @Override
    public void trackDismiss() {
        log("apps_settings_dismiss");
    }

    // ------------------------------ app-wide and edits ----------------

    @Override
    public void trackError() {
        log("apps_error");
    }

    @Override
    public void trackRefresh() {
        log("apps_refresh");
    }

    @Override
    public void trackView() {
        log("apps_view");
    }

    @Override
    public void trackEdit() {
        log("apps_settings_edit");
    }
}
