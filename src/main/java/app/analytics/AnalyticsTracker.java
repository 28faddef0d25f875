/*
 * Records app usage as Firebase Analytics events. Once the Completable from initAsync has run,
 * each log method either builds a Bundle of named parameters with BundleBuilder or passes
 * Bundle.EMPTY, then hands it to logEvent under an event name written as a literal inside that
 * method. The only state the methods share is the single FirebaseAnalytics field. That field stays
 * null until init runs, so the Completable must complete before setUser or any log call. init also
 * resets the debug and test user properties to "0", and setUser later attaches a user id and a
 * login flag to what is recorded.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.bundle.BundleBuilder;
import common.CommonUtils;
import io.reactivex.Completable;

/**
 * Event names and parameter keys live only as string literals in each method, so any report that
 * filters on a name or key depends on the exact spelling used here.
 */
public class AnalyticsTracker
{
    /**
     * Assigned only in init and never cleared; every other method dereferences it without a null
     * check, so calls made before init fail.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Creating the tracker does no work; the Firebase handle arrives later through initAsync.
     */
    public AnalyticsTracker() { }

    /**
     * Returns a deferred Completable: fromAction runs init only when something subscribes, on
     * whatever thread or scheduler the subscriber chooses, and each new subscription runs init
     * again. An exception thrown by init reaches the subscriber as onError rather than the caller
     * of initAsync.
     */
    public Completable initAsync(Context appContext) {
        AnalyticsTracker tracker = this;
        return Completable.fromAction(() -> tracker.init(appContext));
    }

    /**
     * Order matters here: the instance must be stored before setDefaultUserProperties runs,
     * because that method reads the field.
     */
    private void init(Context appContext) throws Exception {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        setDefaultUserProperties();
    }

    /**
     * Runs on every init, so both flags go back to "0" each time init runs, whatever they were set
     * to before; user property values are strings, hence "0" and not an int.
     */
    private void setDefaultUserProperties() {
        mFirebaseAnalytics.setUserProperty("debug_enabled", "0");
        mFirebaseAnalytics.setUserProperty("test_enabled", "0");
    }

    /**
     * Package-private, so only code in app.analytics can attach an identity. The same id is sent
     * both as the built-in user id and as the logged_user_id property. The login flag is sent as
     * the string form of booleanToInt's result, because setUserProperty takes only strings.
     */
    void setUser(String loginRadiusId, boolean userLoggedIn) {
        mFirebaseAnalytics.setUserId(loginRadiusId);
        mFirebaseAnalytics.setUserProperty("logged_user_id", loginRadiusId);
        mFirebaseAnalytics.setUserProperty("is_logged_in", Integer.toString(CommonUtils.booleanToInt(userLoggedIn)));
    }

    /**
     * Position goes in as an int parameter so reports can treat it as a number; topic and article
     * stay strings. These teaser and tag events put the topic under topic_key.
     */
    public void logTopicTeaserClick(final String topicName, final String articleId, int position) {
        Bundle params = new BundleBuilder()
                .withString("topic_key", topicName)
                .withString("article_id", articleId)
                .withInt("item_position", position)
                .build();
        mFirebaseAnalytics.logEvent("apps_topic_teaser_click", params);
    }

    /**
     * Sends the same two keys as logTopicTagByMistake; only the event name tells the two apart.
     */
    public void logTopicTagClicked(final String topicName, final String tag) {
        Bundle params = new BundleBuilder()
                .withString("topic_key", topicName)
                .withString("tag", tag)
                .build();
        mFirebaseAnalytics.logEvent("apps_topic_tag_clicked", params);
    }

    void logTopicTagByMistake(final String topicName, final String tag) {
        Bundle params = new BundleBuilder()
                .withString("topic_key", topicName)
                .withString("tag", tag)
                .build();
        mFirebaseAnalytics.logEvent("apps_topic_tag_by_mistake", params);
    }

    /**
     * The topic events from here on store the name under topic_name rather than topic_key, so a
     * report must pick the key that matches each event.
     */
    public void logTopicShortcutOpened(final String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_topic_shortcut_opened", params);
    }

    void logTopicOpened(final String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_topic_opened", params);
    }

    /**
     * Parameterless events pass Bundle.EMPTY, the shared immutable empty Bundle, so no Bundle is
     * allocated per call.
     */
    void logTopicNativeAdsLoaded() {
        mFirebaseAnalytics.logEvent("apps_topic_native_ads_loaded", Bundle.EMPTY);
    }

    public void logDiscoverShortcutOpened() {
        mFirebaseAnalytics.logEvent("apps_discover_shortcut_opened", Bundle.EMPTY);
    }

    public void logDiscoverOpened() {
        mFirebaseAnalytics.logEvent("apps_discover_open", Bundle.EMPTY);
    }

    public void logDiscoverTopicOpened(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_discover_topic_opened", params);
    }

    public void logDiscoverTopicOpenedAgain(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_discover_topic_opened", params);
    }

    /**
     * Selected and unselected form a pair of separate event names carrying the same topic_name
     * key, so counts of each can be compared directly.
     */
    public void logDiscoverTopicSelected(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_discover_topic_selected", params);
    }

    public void logDiscoverTopicUnselected(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_discover_topic_unselected", params);
    }

    public void logDiscoverFollowedItemSelected(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps__discover_followed_item_selected", params);
    }

    public void logDiscoverFollowedItemUnselected(String topicName) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_discover_followed_item_unselected", params);
    }

    public void logDiscoverJalroDexOpened() {
        mFirebaseAnalytics.logEvent("apps_discover_followed_authors_opened", Bundle.EMPTY);
    }

    public void logDiscoverFollowedTagsOpened() {
        mFirebaseAnalytics.logEvent("apps_discover_followed_tags_opened", Bundle.EMPTY);
    }

    /**
     * The content title is sent under item_title, the same key the article and video events use
     * for their titles.
     */
    void logEmbeddedContentOpen(String contentTitle) {
        Bundle params = new BundleBuilder()
                .withString("item_title", contentTitle)
                .build();
        mFirebaseAnalytics.logEvent("apps_embedded_content_open", params);
    }

    /**
     * The headline is placed under the topic_name key, next to the item position as an int.
     */
    void logGalleryOpen(String headline, int position) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", headline)
                .withInt("item_position", position)
                .build();
        mFirebaseAnalytics.logEvent("apps_gallery_open", params);
    }

    void logPrivacyNotificationToggled() {
        mFirebaseAnalytics.logEvent("apps_privacy_notification_toggle", Bundle.EMPTY);
    }

    void logPrivacyPolicyOpened() {
        mFirebaseAnalytics.logEvent("apps_privacy_policy_opened", Bundle.EMPTY);
    }

    /**
     * Each theme choice has its own event name with no parameter, so a new theme needs a new
     * method and event name rather than a new value.
     */
    public void logLightModeSelected() {
        mFirebaseAnalytics.logEvent("apps_theme_selected_light_mode", Bundle.EMPTY);
    }

    public void logDarkModeSelected() {
        mFirebaseAnalytics.logEvent("apps_theme_selected_dark_mode", Bundle.EMPTY);
    }

    public void logDefaultModeSelected() {
        mFirebaseAnalytics.logEvent("apps_theme_selected_default_mode", Bundle.EMPTY);
    }

    public void logThemePickerOpened() {
        mFirebaseAnalytics.logEvent("apps_theme_picker_opened", Bundle.EMPTY);
    }

    public void logMyAccountOpened() {
        mFirebaseAnalytics.logEvent("apps_my_account_opened", Bundle.EMPTY);
    }

    /**
     * Uses article_id and tag, the same keys as logBookmarksTagClicked; the two differ only in
     * event name.
     */
    void logBookmarksTagByMistake(String itemId, String tag) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .withString("tag", tag)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmarks_tag_by_mistake", params);
    }

    public void logBookmarksTeaserClick(String itemId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmarks_teaser_click", params);
    }

    /**
     * The count is sent as an int parameter, as passed by the caller.
     */
    void logBookmarksOpened(int bookmarksCount) {
        Bundle params = new BundleBuilder()
                .withInt("bookmarks_count", bookmarksCount)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmarks_opened", params);
    }

    /**
     * A separate event name from logBookmarksOpened, with no count attached.
     */
    void logBookmarksOpenedBottomNav() {
        mFirebaseAnalytics.logEvent("apps_bookmarks_opened_bottomnav", Bundle.EMPTY);
    }

    public void logBookmarksShortcutOpened() {
        mFirebaseAnalytics.logEvent("apps_bookmarks_shortcut_opened", Bundle.EMPTY);
    }

    public void logBookmarksTagClicked(String itemId, String tag) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .withString("tag", tag)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmarks_tag_clicked", params);
    }

    /**
     * The added and removed events from a topic both carry the article id and the topic name, so
     * each pair can be matched per topic.
     */
    void logBookmarkAddedFromTopic(String itemId, String topicName) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_added_fr_topic", params);
    }

    void logBookmarkRemovedFromTopic(String itemId, String topicName) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_removed_fr_topic", params);
    }

    /**
     * The bookmark events from an article or a list carry only the article id; the event name
     * records where the change came from.
     */
    void logBookmarkAddedFromArticle(String itemId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_added_fr_article", params);
    }

    void logBookmarkUndoOnList(String itemId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_undo_on_list", params);
    }

    void logBookmarkRemovedFromArticle(String itemId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_removed_fr_article", params);
    }

    void logBookmarkRemovedFromList(String itemId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .build();
        mFirebaseAnalytics.logEvent("apps_bookmark_removed_from_list", params);
    }

    /**
     * Reads four fields of item, so item must be non-null. It sends the same four parameters as
     * logVideoStart, while the later video events send only the title.
     */
    public void logVideoCast(ContentItem item) {
        Bundle params = new BundleBuilder()
            .withString("topic_name", item.topicName)
            .withInt("item_position", item.position)
            .withString("item_title", item.title)
            .withString("video_player_id", item.videoPlayerId)
            .build();
        mFirebaseAnalytics.logEvent("apps_video_cast", params);
    }

    void logVideoStart(ContentItem item) {
        Bundle params = new BundleBuilder()
                .withString("topic_name", item.topicName)
                .withInt("item_position", item.position)
                .withString("item_title", item.title)
                .withString("video_player_id", item.videoPlayerId)
                .build();
        mFirebaseAnalytics.logEvent("apps_video_start", params);
    }

    /**
     * Only the title is sent, so completion events cannot be grouped by topic or player id.
     */
    void logVideoCompleted(ContentItem item) {
        Bundle params = new BundleBuilder()
            .withString("item_title", item.title)
            .build();
        mFirebaseAnalytics.logEvent("apps_video_completed", params);
    }

    /**
     * The four video ad events below each send only item_title; the event name alone carries the
     * ad stage.
     */
    void logVideoAdRequest(ContentItem item) {
        Bundle params = new BundleBuilder()
                .withString("item_title", item.title)
                .build();
        mFirebaseAnalytics.logEvent("apps_video_ad_request", params);
    }

    void logVideoAdStart(ContentItem item) {
        Bundle params = new BundleBuilder()
                .withString("item_title", item.title)
                .build();
        mFirebaseAnalytics.logEvent("apps_video_ad_start", params);
    }

    void logVideoAdCompleted(ContentItem item) {
        Bundle params = new BundleBuilder()
                .withString("item_title", item.title)
                .build();
        mFirebaseAnalytics.logEvent("apps_video_ad_completed", params);
    }

    void logVideoAdError(ContentItem item) {
        Bundle params = new BundleBuilder()
                .withString("item_title", item.title)
                .build();
        mFirebaseAnalytics.logEvent("apps_video_ad_error", params);
    }

    /**
     * The caller's message goes under video_error next to the title, and is passed on as given.
     */
    void logVideoError(ContentItem item, String message) {
        Bundle params = new BundleBuilder()
            .withString("video_error", message)
            .withString("item_title", item.title)
            .build();
        mFirebaseAnalytics.logEvent("apps_video_error", params);
    }

    void logExternalLinkOpened(String url) {
        Bundle params = new BundleBuilder()
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_external_link_opened", params);
    }

    /**
     * The date is passed through as a string and not parsed, so its format is whatever the caller
     * supplies.
     */
    void logArticleOpen(String headline, String date, String url) {
        Bundle params = new BundleBuilder()
                .withString("item_title", headline)
                .withString("date", date)
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_open", params);
    }

    void logArticleOpenDeepLink(String url) {
        Bundle params = new BundleBuilder()
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_open_deep_link", params);
    }

    /**
     * The visible and open-article footer events share the article_id key, so they can be compared
     * per article.
     */
    public void logFooterOpenArticle(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_footer_open_article", params);
    }

    public void logFooterVisible(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_footer_visible", params);
    }

    /**
     * Logged under an event name from the account screen family.
     */
    public void logDevOptionsOpened() {
        mFirebaseAnalytics.logEvent("apps_my_account_dev_options_opened", Bundle.EMPTY);
    }

    void logFeedbackOpened() {
        mFirebaseAnalytics.logEvent("apps_feedback_opened", Bundle.EMPTY);
    }

    /**
     * Each feedback sub-screen gets its own parameterless event name, as do the theme events.
     */
    public void logFeedbackEditorialOpened() {
        mFirebaseAnalytics.logEvent("apps_feedback_editorial_opened", Bundle.EMPTY);
    }

    public void logFeedbackCommentingOpened() {
        mFirebaseAnalytics.logEvent("apps_feedback_commenting_opened", Bundle.EMPTY);
    }

    public void logFeedbackRulesOpened() {
        mFirebaseAnalytics.logEvent("apps_feedback_rules_opened", Bundle.EMPTY);
    }

    public void logFeedbackAppOpened() {
        mFirebaseAnalytics.logEvent("apps_feedback_app_opened", Bundle.EMPTY);
    }

    // Logs an event with the given name, carrying the topic name as parameter
    public void logCustomEvent(String topicName, String eventName) {
        // The event name comes from the caller, so this is the one event whose name is not fixed
        // in this class; whatever string arrives is logged as it is, with the topic under
        // topic_name.
        Bundle params = new BundleBuilder()
                .withString("topic_name", topicName)
                .build();
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    void logMainMenuOpened() {
        mFirebaseAnalytics.logEvent("apps_main_menu_open", Bundle.EMPTY);
    }

    /**
     * Carries the url under the same key as logArticleOpenDeepLink.
     */
    void logMainMenuOpenDeepLink(String url) {
        Bundle params = new BundleBuilder()
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_main_menu_open_deep_link", params);
    }

    /**
     * Scroll depth is recorded as one event name per threshold, each carrying the article id. This
     * class has methods for 0, 10, 25, 75, 90 and 100 percent, and the caller decides when each
     * threshold is crossed.
     */
    void logArticleScrolled0(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_0_pc", params);
    }

    void logArticleScrolled10(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_10_pc", params);
    }

    void logArticleScrolled25(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_25_pc", params);
    }

    void logArticleScrolled75(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_75_pc", params);
    }

    void logArticleScrolled90(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_90_pc", params);
    }

    void logArticleScrolled100(String articleId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_scrolled_100_pc", params);
    }

    /**
     * Plain share and share from an image send the same url key and differ only in event name.
     */
    void logArticleShare(String url) {
        Bundle params = new BundleBuilder()
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_share", params);
    }

    void logArticleShareFromImage(String url) {
        Bundle params = new BundleBuilder()
                .withString("url", url)
                .build();

        mFirebaseAnalytics.logEvent("apps_article_share_from_image", params);
    }

    /**
     * The url argument is stored under article_id, the key the other push events use for their
     * ids.
     */
    void logArticlePushOpened(String url) {
        Bundle params = new BundleBuilder()
                .withString("article_id", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_opened", params);
    }

    /**
     * Each push outcome below has its own event name and stores the notification id under
     * article_id. The outcomes are offline, unknown host, invalid url, unknown error, HTTP error,
     * 4xx and 5xx; the caller picks which one applies.
     */
    void logArticlePushOffline(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();

        mFirebaseAnalytics.logEvent("apps_article_push_offline", params);
    }

    void logArticlePushUnknownHost(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_unknown_host", params);
    }

    /**
     * The only push event with two parameters: the item id and the url that was rejected.
     */
    void logArticlePushInvalidUrl(String itemId, String url) {
        Bundle params = new BundleBuilder()
                .withString("article_id", itemId)
                .withString("url", url)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_invalid_url", params);
    }

    void logArticlePushErrorUnknown(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();

        mFirebaseAnalytics.logEvent("apps_article_push_error_unknown", params);
    }

    void logArticlePushErrorHttp(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_error_http", params);
    }

    void logArticlePushError4xx(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_error_4xx", params);
    }

    void logArticlePushError5xx(String notificationId) {
        Bundle params = new BundleBuilder()
                .withString("article_id", notificationId)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_push_error_5xx", params);
    }

    public void logMyNewsShortcutOpened() {
        mFirebaseAnalytics.logEvent("apps_my_news_shortcut_opened", Bundle.EMPTY);
    }

    void logArticleBannerLoaded() {
        mFirebaseAnalytics.logEvent("apps_article_banner_loaded", Bundle.EMPTY);
    }

    void logArticleBannerClicked() {
        mFirebaseAnalytics.logEvent("apps_article_banner_clicked", Bundle.EMPTY);
    }

    /**
     * The three ad lifecycle events, loaded, displayed and clicked, carry no parameters.
     */
    void logTeadsAdLoaded() {
        mFirebaseAnalytics.logEvent("apps_article_teads_ad_loaded", Bundle.EMPTY);
    }

    void logTeadsAdDisplayed() {
        mFirebaseAnalytics.logEvent("apps_article_teads_ad_displayed", Bundle.EMPTY);
    }

    void logTeadsAdClicked() {
        mFirebaseAnalytics.logEvent("apps_article_teads_ad_clicked", Bundle.EMPTY);
    }

    /**
     * The error code is an int here but a string in logTeadsError, although both use the key
     * error_code, so readers of that key must accept both types.
     */
    void logTeadsFailLoading(int errorCode) {
        Bundle params = new BundleBuilder()
                .withInt("error_code", errorCode)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_teads_fail_loading", params);
    }

    void logTeadsError(String error) {
        Bundle params = new BundleBuilder()
                .withString("error_code", error)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_teads_error", params);
    }

    public void logArticleTagClicked(String articleId, String tag) {
        Bundle params = new BundleBuilder()
                .withString("article_id", articleId)
                .withString("tag", tag)
                .build();
        mFirebaseAnalytics.logEvent("apps_article_tag_clicked", params);
    }


    void logPodcastPlayerOpened() {
        mFirebaseAnalytics.logEvent("apps_podcasts_player_open", Bundle.EMPTY);
    }

    /**
     * A boolean parameter, built with withBoolean, that separates fresh starts from resumed
     * playback.
     */
    void logPodcastStarted(boolean fromBeginning) {
        Bundle params = new BundleBuilder()
                .withBoolean("from_beginning", fromBeginning)
                .build();
        mFirebaseAnalytics.logEvent("apps_podcasts_started", params);
    }

    /**
     * Minutes played is sent as an int, as computed by the caller.
     */
    void logPodcastPaused(int minutesPlayed) {
        Bundle params = new BundleBuilder()
                .withInt("minutes_played", minutesPlayed)
                .build();
        mFirebaseAnalytics.logEvent("apps_podcasts_paused", params);
    }

    void logPodcastCompleted() {
        mFirebaseAnalytics.logEvent("apps_podcasts_completed", Bundle.EMPTY);
    }

    /**
     * Seek and skip events carry no position or track data, only their event names.
     */
    void logPodcastSeek() {
        mFirebaseAnalytics.logEvent("apps_podcasts_seek", Bundle.EMPTY);
    }

    void logPodcastSkipPrevious() {
        mFirebaseAnalytics.logEvent("apps_podcasts_skip_previous", Bundle.EMPTY);
    }

    void logPodcastSkipNext() {
        mFirebaseAnalytics.logEvent("apps_podcasts_skip_next", Bundle.EMPTY);
    }

    void logArticleMpuClicked() {
        mFirebaseAnalytics.logEvent("apps_article_mpu_clicked", Bundle.EMPTY);
    }

    void logArticleMpuLoaded() {
        mFirebaseAnalytics.logEvent("apps_article_mpu_loaded", Bundle.EMPTY);
    }

    public void logShareAppClicked() {
        mFirebaseAnalytics.logEvent("apps_my_account_share_app_clicked", Bundle.EMPTY);
    }

    /**
     * Login screen events carry no parameters; only the result events below attach a provider or
     * error.
     */
    void logSsoLoginRegLogin() {
        mFirebaseAnalytics.logEvent("apps_sso_login_reg_login", Bundle.EMPTY);
    }

    public void logSsoLoginDialogOpened() {
        mFirebaseAnalytics.logEvent("apps_sso_login_dialog_opened_fr_account", Bundle.EMPTY);
    }

    public void logSsoMoreInfoOpened() {
        mFirebaseAnalytics.logEvent("apps_sso_more_info_opened", Bundle.EMPTY);
    }

    public void logSsoAlreadyVerifiedOpened() {
        mFirebaseAnalytics.logEvent("apps_sso_already_verified_opened", Bundle.EMPTY);
    }

    /**
     * Sign-in and register success events carry the provider under social_account, and their error
     * events carry error_type, so each success and error pair can be split by a single key.
     */
    void logSsoSignInSuccess(String provider) {
        Bundle params = new BundleBuilder()
                .withString("social_account", provider)
                .build();
        mFirebaseAnalytics.logEvent("apps_sso_sign_in_success", params);
    }

    void logSsoSignInError(String error) {
        Bundle params = new BundleBuilder()
                .withString("error_type", error)
                .build();
        mFirebaseAnalytics.logEvent("apps_sso_sign_in_error", params);
    }

    void logSsoRegisterSuccess(String provider) {
        Bundle params = new BundleBuilder()
                .withString("social_account", provider)
                .build();
        mFirebaseAnalytics.logEvent("apps_sso_register_success", params);
    }

    void logSsoRegisterError(String error) {
        Bundle params = new BundleBuilder()
                .withString("error_type", error)
                .build();
        mFirebaseAnalytics.logEvent("apps_sso_register_error", params);
    }

    /**
     * Reset success carries nothing, while reset error carries error_type like the other error
     * events.
     */
    void logSsoResetSuccess() {
        mFirebaseAnalytics.logEvent("apps_sso_reset_success", Bundle.EMPTY);
    }

    void logSsoResetError(String error) {
        Bundle params = new BundleBuilder()
                .withString("error_type", error)
                .build();
        mFirebaseAnalytics.logEvent("apps_sso_reset_error", params);
    }

    public void logOpenMyDetails() {
        mFirebaseAnalytics.logEvent("apps_open_my_details", Bundle.EMPTY);
    }

    void logMyPrivacyOpened() {
        mFirebaseAnalytics.logEvent("apps_my_privacy_opened", Bundle.EMPTY);
    }

    /**
     * Follow, unfollow and detail-open events all put the id under author_id.
     */
    void logAuthorUnfollow(String itemId) {
        Bundle params = new BundleBuilder()
            .withString("author_id", itemId)
            .build();
        mFirebaseAnalytics.logEvent("apps_author_unfollow", params);
    }

    void logAuthorFollow(String itemId) {
        Bundle params = new BundleBuilder()
            .withString("author_id", itemId)
            .build();
        mFirebaseAnalytics.logEvent("apps_author_follow", params);
    }

    void logAuthorDetailOpen(String itemId) {
        Bundle params = new BundleBuilder()
            .withString("author_id", itemId)
            .build();
        mFirebaseAnalytics.logEvent("apps_author_detail_open", params);
    }

    void logTermsConditionsOpened() {
        mFirebaseAnalytics.logEvent("apps_terms_conditions_opened", Bundle.EMPTY);
    }
}
