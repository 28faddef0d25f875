/*
 * Builds Firebase analytics events for page views, menus, web views, shares and video playback,
 * and logs each one through FirebaseAnalytics.logEvent. Every event method starts from
 * newEventBuilder, which fills common values from a PageInfoBundle. Most methods then set a page
 * name through applyPageName or logVideoEvent, which store it so the next event reports it as the
 * previous page. The section field is shared state: only the menu methods change it, and article,
 * video, web view and share events read it. The Completable from setupAsync must be subscribed and
 * complete before events are logged, because config and firebase stay null until setup runs.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import app.bundle.ArticleFormatter;

import androidx.core.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;
import io.reactivex.subjects.AsyncSubject;

import java.util.Locale;

import timber.log.Timber;

/**
 * Logs analytics events to Firebase.
 */
class AnalyticsTracker2 {

    /**
     * Created in setup; while it is null, newEventBuilder returns an event over an empty Bundle.
     */
    private PageInfoBundle bundleFactory;
    private AnalyticsModule.Config config;
    private ArticleFormatter formatter;
    private FirebaseAnalytics firebase;
    private AsyncSubject<String> sectionSupplier;
    /**
     * Unprefixed name of the last page logged; it is null until the first named page, so the first
     * event reports a null previous page.
     */
    private String pageName = null;
    /**
     * Current section, empty until a menu event sets it; most events copy it in.
     */
    private String section = "";
    /**
     * Becomes true on the first onMainSelected call, and that call logs nothing.
     */
    private boolean mainMenuShown = false;

    private void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The event gets the prefixed name, but the stored pageName stays unprefixed, so the next
     * event's previous page is the bare name. Callers build the event with newEventBuilder before
     * this runs, so the previous page read there comes from the earlier event.
     */
    private void applyPageName(String pageName, EventParams event) {
        event.setPageName(config.pagePrefix + pageName);
        event.setSection(section);
        this.setPageName(pageName);
    }

    /** Returns the last segment of a path. */
    private String getLastPathSegment(String path) {
        // Trailing empty strings are dropped by split, so "news/story-12/" gives "story-12", and
        // "/" splits to an empty array and returns null.
        String[] segments = path.split("/");
        return (segments.length > 0) ? segments[segments.length - 1] : null;
    }

    /** Convert a video duration to a bucket range. */
    private Pair<Integer, Integer> duration(Integer duration) {
        // Buckets are 30 seconds wide, and any duration up to 30, negatives included, falls in (0,
        // 30). For 45, count is 1.5, from is 30 and to is 60, giving (31, 60).
        float count = duration / 30.0f;
        if (count <= 1) {
            return new Pair<>(0, 30);
        }
        int from = ((int) count) * 30;
        int to = from + 30;
        // An exact multiple would start a new bucket, so the range steps back one: for 60, from 60
        // and to 90 become 30 and 60, giving (31, 60), the same bucket as 45.
        if (duration % 30 == 0) {
            to = from;
            from -= 30;
        }
        return new Pair<>(from + 1, to);
    }

    /** Returns the first part of an alphanumeric pattern. */
    private String extractPrefix(String text) {
        // Splits on runs of digits with an optional leading hyphen and keeps the text before the
        // first run, so "my-story-12345" gives "my-story". Text that starts with digits yields "",
        // and all-digit text splits to an empty array and yields null.
        String[] segments = text.split("\\-?\\d+");
        return (segments.length > 0) ? segments[0] : null;
    }

    /** Constructs an event with common values relating to a video. */
    private EventParams videoEvent(ContentItem item) {
        // Starts from newEventBuilder, so the common values are set before the video fields; the
        // duration is sent both raw and as a 30-second bucket from formatRange.
        EventParams event = newEventBuilder();
        event.setObjectType("Article");
        event.setArticleId(item.articleId);
        event.setHeadline(item.headline);
        event.setVideoTitle(item.title);
        event.setVideoId(item.videoId);
        event.setPlayerPlacement(String.valueOf(item.placement));
        event.setVideoInitiateMethod("tap");
        event.setVideoDuration(String.valueOf(item.duration));
        event.setVideoContentDuration(formatRange(item.duration));
        event.setVideoClearenceSource(item.clearanceSource);
        event.setVideoContentVerticalSite(item.verticalSite);
        event.setVideoUploader(item.uploader);
        event.setVideoPlayer(item.getPlayer());
        return event;
    }

    /** Extracts a canonical id from the URL of an article. */
    private String extractArticleId(String articleUrl) {
        // A null or empty URL gives null, which onArticleView appends as the text "null".
        if (TextUtils.isEmpty(articleUrl))
            return null;
        String lastSegment = getLastPathSegment(articleUrl);
        if (lastSegment == null)
            return null;
        // For "news/my-story-12345" the last segment is "my-story-12345" and the result is
        // "my-story".
        return extractPrefix(lastSegment);
    }

    /** Finish setup, which requires a firebase reference. */
    private void setup(AnalyticsModule.Config config, FirebaseAnalytics firebase) throws Exception {
        Timber.d("Setting up analytics...");
        this.config = config;
        this.firebase = firebase;
        this.formatter = new ArticleFormatter();
        // The uid supplier is stored as sectionSupplier, whose value newEventBuilder reads as the
        // native app uid.
        sectionSupplier = this.config.uidSupplier;
        bundleFactory = new PageInfoBundle(this.config.pageInfoSource, this.config.pageInfoContext);
    }

    /** Logs an event relating to a menu. */
    private void logMenuEvent(String event, String pageName, String section) {
        // Updates the shared section before the event is built, so this event and all later ones
        // carry the new section.
        this.section = section;
        EventParams args = newEventBuilder();
        args.setObjectType("Menu");
        applyPageName(pageName, args);
        firebase.logEvent(event, args.getBundle());
    }

    /** Logs an event relating to a video. */
    private void logVideoEvent(String event, EventParams args) {
        // Every video event uses the fixed page "Video", which also becomes the previous page for
        // the next event.
        args.setPageName(config.pagePrefix + "Video");
        args.setSection(section);
        setPageName("Video");
        args.setArticleViewMode("InApp");
        firebase.logEvent(event, args.getBundle());
    }

    void onVideoStart(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoContentStart("1");
        logVideoEvent("video_start", args);
    }

    void onVideoError(ContentItem item, String error) {
        EventParams args = videoEvent(item);
        args.setVideoError("1");
        args.setVideoErrorMessage(error);
        logVideoEvent("video_error", args);
    }

    void onVideoInitiated(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoInitiate("1");
        logVideoEvent("video_initiated", args);
    }

    void onVideoLoad(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoLoad("1");
        logVideoEvent("video_load", args);
    }

    void onVideoPercent(ContentItem item, int finished) {
        EventParams args = videoEvent(item);
        args.setVideoInitiate("1");
        // The event name embeds the number, so finished 25 gives "videoContent25Percent".
        logVideoEvent(String.format("videoContent%sPercent", finished), args);
    }

    /** Called when a web view is opened. */
    public void onWebViewOpened(String url) {
        EventParams args = newEventBuilder();
        args.setInAppBrowserLaunch("1");
        args.setObjectType("In App Browser");
        // The page name is the section and the URL joined by a colon, for example "News:" followed
        // by the URL, and applyPageName then adds the prefix.
        applyPageName(section + ":" + url, args);
        args.putTruncatedByKey("current_section", section);
        args.putTruncatedByKey("opened_url", url);
        firebase.logEvent("webview_opened", args.getBundle());
    }

    /**
     * Returns an {@code EventParam} builder that is partially populated. If a bundle factory has
     * not been set up yet, the EventParam returned will be empty.
     *
     * @return an empty EventParam builder, or one with basic, automatically set values
     */
    protected EventParams newEventBuilder() {
        // Before setup there is no factory, config or uid supplier, so an empty Bundle is returned
        // instead of reading them.
        if (bundleFactory == null) {
            return new EventParams(new Bundle());
        }
        // pageName still holds the previous event's page here, because applyPageName runs only
        // after the builder is made.
        bundleFactory.setPreviousPage(pageName);
        // AsyncSubject.getValue returns null until the subject completes with a value, so early
        // events can carry a null uid.
        bundleFactory.setNativeAppUid(sectionSupplier.getValue());
        bundleFactory.setUserLoggedIn(config.loginState.isEnabled());
        bundleFactory.setUserLoginRadiusId((String) config.loginState.observeName().get());
        Bundle bundle = bundleFactory.getBundle();
        return new EventParams(bundle);
    }

    String firstItem(String input) {
        if (input != null) {
            // Tags are comma-separated, so "Politics, World" gives "Politics", and null gives "".
            String parts[] = input.split(",");
            if (parts != null && parts.length > 0) {
                return parts[0].trim();
            }
        }
        return "";
    }

    protected String formatRange(Integer duration) {
        // Null or zero means there is no duration and the bucket is empty; otherwise 45 gives "31
        // - 60".
        if (duration == null || duration == 0) return "";
        Pair<Integer, Integer> result = duration(duration);
        return result.first + " - " + result.second;
    }

    /**
     * Sets up analytics asynchronously.
     */
    public Completable setupAsync(
            AnalyticsModule.Config config, FirebaseAnalytics firebase) {
        // fromAction defers setup until the Completable is subscribed, and an exception thrown by
        // setup reaches the subscriber as an error.
        return Completable.fromAction(() -> this.setup(config, firebase));
    }

    /** Log a {@code article_view} event. */
    @SuppressLint("InvalidAnalyticsName")
    public void onArticleView(
            String articleId,
            String headline,
            String author,
            String published,
            String articleUrl,
            String tags) {
        EventParams event = newEventBuilder();
        event.setArticleId(articleId);
        event.setHeadline(headline);
        // Upper-cased with a fixed locale so the result does not depend on the device language;
        // author must not be null.
        event.setAuthorName(author.toUpperCase(Locale.UK));
        event.setPublishDate(formatter.formatDate(published));
        event.setObjectType("Article");
        event.setArticleViewMode("InApp");
        event.setSection(section);
        event.setAllTags(tags);
        event.setPrimaryTag(firstItem(tags));
        StringBuilder name = new StringBuilder();
        // The page name is siteName:section:slug:articleId, for example "Site:News:my-story:12345"
        // for URL "news/my-story-12345", before applyPageName adds the prefix.
        name.append(config.siteName);
        name.append(":");
        name.append(section);
        name.append(":");
        name.append(extractArticleId(articleUrl));
        name.append(":");
        name.append(articleId);
        applyPageName(name.toString(), event);
        firebase.logEvent("article_view", event.getBundle());
    }

    /** Log a {@code channel_landing_page} event. */
    public void onChannelLandingPage() {
        EventParams event = newEventBuilder();
        event.setObjectType("Channel Landing Page");
        applyPageName("Channel landing page", event);
        firebase.logEvent("channel_landing_page", event.getBundle());
    }

    public void onVideoCasting(ContentItem item) {
        logVideoEvent("video_casting", videoEvent(item));
    }

    /** Logs a main menu selection; the first call is skipped. */
    public void onMainSelected(String section) {
        String pageName = config.siteName + ":" + section;
        // The first call only sets the flag and leaves section unchanged; from the second call on,
        // each selection is logged and becomes the current section.
        if (mainMenuShown) {
            logMenuEvent("main_selected_taco", pageName, section);
        } else {
            mainMenuShown = true;
        }
    }

    public void onInitialLoadMenu() {
        EventParams event = newEventBuilder();
        event.setObjectType("Initial Load Menu");
        applyPageName("Initial Load Menu", event);
        firebase.logEvent("initial_load_menu", event.getBundle());
    }

    void onVideoAdRequest(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoAdRequest("1");
        logVideoEvent("video_ad_request", args);
    }

    void onShareArticle() {
        EventParams event = newEventBuilder();
        // No page name is applied, so pageName, and with it the next event's previous page, stays
        // unchanged.
        event.setObjectType("Article");
        event.setSection(section);
        firebase.logEvent("share_article_click", event.getBundle());
    }

    public void onSplashScreenOpened() {
        EventParams event = newEventBuilder();
        event.setObjectType("Splash Screen");
        applyPageName("Splash Screen Opened", event);
        firebase.logEvent("splash_screen_opened", event.getBundle());
    }

    /** {@code taco_from_discover} */
    public void onDiscoverSection(String section) {
        // The page name is, for example, "Site:Section News" for section "News", and the section
        // is also stored for later events.
        logMenuEvent("taco_from_discover", config.siteName + ":Section " + section, section);
    }

    void onVideoAdCompleted(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoAdComplete("1");
        logVideoEvent("video_ad_completed", args);
    }

    void onVideoAdError(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoAdErrorResponse("1");
        logVideoEvent("video_ad_error", args);
    }

    void onVideoAdStart(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoAdStart("1");
        logVideoEvent("video_ad_start", args);
    }

    void onVideoCompleted(ContentItem item) {
        EventParams args = videoEvent(item);
        args.setVideoContentComplete("1");
        logVideoEvent("video_completed", args);
    }
}
