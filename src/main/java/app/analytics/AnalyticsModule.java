package app.analytics;

import app.bundle.ToggleSource;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;

/**
 * The app's analytics hub. It holds one listener per area of the app and hands it out to the
 * screens, so callers never talk to Firebase, Chartbeat or the other SDKs themselves. Several
 * accessors hand out the same listener under the name a screen knows it by.
 */
public class AnalyticsModule {

    private final Function<Config, Completable> setup;
    private final Analytics analytics;
    private final ActivityLifecycleTracker activityTracker;
    private final EventListener eventListener;
    private final Tracker articleOpenedTracker;
    private final Tracker embeddedContentTracker;
    private final LandingListener landingListener;
    private final TopicListener topicListener;
    private final ControlListener bookmarksListener;
    private final TopicActionListener discoverListener;
    private final NavigationListener accountListener;
    private final SettingsListener settingsListener;
    private final AppListener appListener;
    private final EditListener editListener;
    private final SplashListener splashListener;
    private final SessionListener themeListener;
    private final PlayerStateListener playerControls;
    private final TopicSelectionListener topicSelectionListener;
    private final ArticleListener articleListener;
    private final SsoAnalytics ssoAnalytics;
    private final VideoTracker videoTracker;

    /**
     * setup runs the trackers' own initialisation once the app has built its Config; see
     * {@link #configure(Config)}.
     */
    public AnalyticsModule(
            Function<Config, Completable> setup,
            Analytics analytics,
            ActivityLifecycleTracker activityTracker,
            EventListener eventListener,
            Tracker articleOpenedTracker,
            Tracker embeddedContentTracker,
            LandingListener landingListener,
            TopicListener topicListener,
            ControlListener bookmarksListener,
            TopicActionListener discoverListener,
            NavigationListener accountListener,
            SettingsListener settingsListener,
            AppListener appListener,
            EditListener editListener,
            SplashListener splashListener,
            SessionListener themeListener,
            PlayerStateListener playerControls,
            TopicSelectionListener topicSelectionListener,
            ArticleListener articleListener,
            SsoAnalytics ssoAnalytics,
            VideoTracker videoTracker) {
        this.setup = setup;
        this.analytics = analytics;
        this.activityTracker = activityTracker;
        this.eventListener = eventListener;
        this.articleOpenedTracker = articleOpenedTracker;
        this.embeddedContentTracker = embeddedContentTracker;
        this.landingListener = landingListener;
        this.topicListener = topicListener;
        this.bookmarksListener = bookmarksListener;
        this.discoverListener = discoverListener;
        this.accountListener = accountListener;
        this.settingsListener = settingsListener;
        this.appListener = appListener;
        this.editListener = editListener;
        this.splashListener = splashListener;
        this.themeListener = themeListener;
        this.playerControls = playerControls;
        this.topicSelectionListener = topicSelectionListener;
        this.articleListener = articleListener;
        this.ssoAnalytics = ssoAnalytics;
        this.videoTracker = videoTracker;
    }

    /**
     * Sets the trackers up with the app's config. Nothing runs until the result is subscribed,
     * and every subscription runs the setup again.
     */
    public Completable configure(Config config) {
        return Completable.defer(() -> setup.apply(config));
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public ActivityLifecycleTracker getActivityTracker() {
        return activityTracker;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    /** Push and deep-link events go through the event listener. */
    public EventListener getTracker() {
        return eventListener;
    }

    public EventListener tracker() {
        return eventListener;
    }

    public EventListener whenArticleScreen() {
        return eventListener;
    }

    /** Articles opened from a web link. */
    public Tracker articleOpenedTracker() {
        return articleOpenedTracker;
    }

    /** Embedded content opened from an article. */
    public Tracker build() {
        return embeddedContentTracker;
    }

    /** The main screen opened from a web link. */
    public LandingListener mainScreenOpenedTracker() {
        return landingListener;
    }

    public LandingListener topics() {
        return landingListener;
    }

    public TopicListener getTopicTracker() {
        return topicListener;
    }

    public TopicListener getTopicAnalytics() {
        return topicListener;
    }

    public TopicListener interactions() {
        return topicListener;
    }

    public TopicListener advertTracking() {
        return topicListener;
    }

    public ControlListener whenBookmarksScreen() {
        return bookmarksListener;
    }

    public ControlListener getBookmarkAnalytics() {
        return bookmarksListener;
    }

    public ControlListener bookmarks() {
        return bookmarksListener;
    }

    public TopicActionListener discover() {
        return discoverListener;
    }

    public TopicActionListener discoverAnalytics() {
        return discoverListener;
    }

    public NavigationListener account() {
        return accountListener;
    }

    public SettingsListener settingsTracker() {
        return settingsListener;
    }

    public AppListener appTracker() {
        return appListener;
    }

    public EditListener editTracker() {
        return editListener;
    }

    public SplashListener whenSplashScreen() {
        return splashListener;
    }

    public SessionListener themeEvents() {
        return themeListener;
    }

    public PlayerStateListener getPlayerControls() {
        return playerControls;
    }

    public TopicSelectionListener topicSelectionListener() {
        return topicSelectionListener;
    }

    /** The next-articles footer under an article. */
    public ArticleListener whenFooter() {
        return articleListener;
    }

    public ArticleListener getNextArticles() {
        return articleListener;
    }

    public SsoAnalytics getLoginAnalytics() {
        return ssoAnalytics;
    }

    public Trackers trackers() {
        return () -> videoTracker;
    }

    /**
     * How far a list or an article has been scrolled. There is no bucket between 25 and 75
     * percent.
     */
    public enum ScrollDepth {
        SCROLL_NONE,
        SCROLL_10_PERCENT,
        SCROLL_25_PERCENT,
        SCROLL_75_PERCENT,
        SCROLL_90_PERCENT,
        SCROLL_100_PERCENT
    }

    /** Where a teaser was opened from. */
    public interface Source {
    }

    /** The trackers a screen reports its own events to. */
    public interface Trackers {
        VideoTracker video();
    }

    /** The JW Player screen's video; progress is a percentage of the video's length. */
    public interface VideoTracker {
        void trackVideoView(ContentItem item);

        void trackReady(ContentItem item);

        void trackFirstPlay(ContentItem item);

        void trackPlay(ContentItem item);

        void trackPause(ContentItem item);

        void trackSeek(ContentItem item);

        void trackBuffer(ContentItem item);

        void trackProgress(ContentItem item, int progress);

        void trackComplete(ContentItem item);

        void trackStop(ContentItem item);

        void trackError(ContentItem item, String error);
    }

    /** Login prompts shown from a feed. */
    public interface SsoAnalytics extends analytics.SsoAnalytics {
    }

    /** Reports one value, such as a URL or a title. */
    public interface Tracker {
        void track(String value);
    }

    /** The signed-in user and the photo galleries. */
    public interface Analytics {
        void setUser(String firstName, String surname, String nickName);

        void trackGalleryView(String topicName, String title);
    }

    /** Article screens, sharing, authors, push notifications and deep links. */
    public interface EventListener {
        void trackArticleOpened(String articleUrl, String title, String authors, String topicKey);

        void trackArticleClosed(String articleUrl);

        void trackArticleScreen(String articleId, String headline, String authors, long publishedDate,
                String url, ScrollDepth scrollDepth, String tags);

        void trackTagClicked(String articleId, String tag);

        void reset();

        void onShare(String articleUrl);

        void onShareAlternate(String articleUrl);

        void onFollow(String authorId);

        void onUnfollow(String authorId);

        void onAuthorTracked(String authorIds);

        void trackOpen(String channelId, String articleId);

        void trackDeepLink(String url);

        void deepLinkRedirect(String articleId, String url);

        void notFound(String articleId);

        /** statusCode is null when the failure was not an HTTP response. */
        void error(String articleId, Throwable throwable, Integer statusCode);

        /** Adverts, web views, embedded content and galleries inside an article. */
        void onPlayerReady();

        void onPause();

        void onResume();

        void onStop();

        void onRefresh();

        void onDone();

        void onEnd();

        void onVideoLoaded(String url);

        void onVideoView(String error);

        void onVideoMuted(String contentTitle);

        void onProgress(int errorCode);

        void onScrollPercent(String headline, int position);

        /** The video players report through this listener. */
        VideoEventListener getVideoListener();

        /** Video playback and video adverts. */
        interface VideoEventListener {
            void onVideoLoad(ContentItem item);

            void onVideoError(ContentItem item);

            void onVideoStart(ContentItem item);

            void onVideoAdRequest(ContentItem item);

            void onVideoCasting(ContentItem item);

            void onVideoPercent(ContentItem item, int percent);

            void onVideoInitiated(ContentItem item);

            /** Points Brightcove's own analytics at the video with this reference id. */
            void configureAnalytics(com.brightcove.player.analytics.Analytics analytics, String account, String referenceId);

            void onVideoAdStart(ContentItem item);

            void onVideoAdCompleted(ContentItem item);

            void onVideoAdError(ContentItem item);

            void onVideoCompleted(ContentItem item, String error);
        }
    }

    /** The Stories tab and the main screen. */
    public interface LandingListener extends Tracker {
        void trackAppLaunch();

        void trackScreen();
    }

    /** A topic feed. */
    public interface TopicListener {
        void track(String topicKey, String topicName);

        void trackArticleClick(String topicKey, String articleId, int position);

        void trackArticleView(String topicKey, String analyticsId);

        void trackTagClick(String topicKey, String tag);

        void trackScroll(String topicKey, ScrollDepth scrollDepth);

        void trackUserInteraction();

        void trackNativeAdsLoaded();
    }

    /** Bookmarks: the tab, and bookmarks added or removed anywhere. */
    public interface ControlListener {
        void trackScreen();

        void onBookmarkCount(int count);

        void trackArticleOpened(String articleId);

        void trackArticleClick(String articleId, String label);

        void trackTagClicked(String articleId, String tag);

        void trackAddedFromArticle(String articleId);

        void trackRemovedFromArticle(String articleId);

        void trackBookmarkAdded(String articleId, String topicKey);

        void trackBookmarkRemoved(String articleId, String topicKey);

        void trackRemovedFromBookmarksList(String articleId);

        void trackUndoActionOnList(String articleId);
    }

    /** The Discover tab. */
    public interface TopicActionListener {
        void trackScreen();

        void onDiscoverTabOpened(String tabName);

        void onDiscoverTabSelected(String tabName);

        void onDiscoverTabClosed(String tabName);

        void fireAuthorsOpenedEvent();

        void fireTagsOpenedEvent();

        void fireTopicFollowTappedEvent(String topicName);

        void fireTopicUnfollowTappedEvent(String topicName);

        void fireTopicOpenedEvent(String topicName);
    }

    /** The Account tab. */
    public interface NavigationListener {
        void trackScreen();
    }

    /** The settings screens. */
    public interface SettingsListener {
        void trackScreenView();

        void trackSettingsOpened();

        void trackSignIn();

        void trackSignOut();

        void trackSubscribe();

        void trackShare();

        void trackTap();

        void trackToggle();

        void trackPurchase();

        void trackCancel();

        void trackNavigate();

        void trackDismiss();
    }

    /** App-wide settings events. */
    public interface AppListener {
        void trackError();

        void trackRefresh();

        void trackView();
    }

    /** Edits made in the settings. */
    public interface EditListener {
        void trackEdit();
    }

    public interface SplashListener {
        void trackOpened();
    }

    /** The theme picker. */
    public interface SessionListener {
        void trackLightTheme();

        void trackDarkTheme();

        void trackSystemDefaultTheme();
    }

    /** The podcast player's controls; seekTo takes seconds. */
    public interface PlayerStateListener {
        void play();

        void pause();

        void setMuted(boolean muted);

        void stop();

        void seekTo(int positionSec);

        void skipNext();

        void skipPrevious();
    }

    /** The bottom-navigation tab an app shortcut opened. */
    public interface TopicSelectionListener {
        void onStoriesSelected();

        void onDiscoverSelected();

        void onBookmarksSelected();
    }

    /** The next-articles footer. */
    public interface ArticleListener {
        void onArticleSeen(String articleId);

        void trackClick(String articleId);
    }

    /**
     * What the trackers need to know about the app. Built once at launch and passed to
     * {@link #configure(Config)}.
     */
    public static class Config {
        /** Application name sent with every page event. */
        public final String pageInfoContext;
        /** Owner site sent with every page event. */
        public final String pageInfoSource;
        /** Put in front of every page name. */
        public final String pagePrefix;
        public final String chartbeatAccountId;
        public final String chartbeatDomain;
        /** Supplies the device's id once it is known. */
        public final AsyncSubject<String> uidSupplier;
        /** First part of article and section page names. */
        public final String siteName;
        public final String platform;
        public final int publicationId;
        /** Host of the view ids reported to Chartbeat. */
        public final String viewIdHost;
        public final String appVersion;
        public final String packageName;
        public final boolean comscoreEnabled;
        public final boolean dotmetricsEnabled;
        /** The signed-in state attached to every event. */
        public final ToggleSource loginState;

        public Config(String analyticsAppName, String siteOwner, String pagePrefix,
                String chartbeatAccountId, String chartbeatDomain, AsyncSubject<String> uidSupplier,
                String publisherName, String platform, int publicationId, String appDomain,
                String appVersion, String packageName, boolean comscoreEnabled,
                boolean dotmetricsEnabled, ToggleSource loginState) {
            this.pageInfoContext = analyticsAppName;
            this.pageInfoSource = siteOwner;
            this.pagePrefix = pagePrefix;
            this.chartbeatAccountId = chartbeatAccountId;
            this.chartbeatDomain = chartbeatDomain;
            this.uidSupplier = uidSupplier;
            this.siteName = publisherName;
            this.platform = platform;
            this.publicationId = publicationId;
            this.viewIdHost = appDomain;
            this.appVersion = appVersion;
            this.packageName = packageName;
            this.comscoreEnabled = comscoreEnabled;
            this.dotmetricsEnabled = dotmetricsEnabled;
            this.loginState = loginState;
        }
    }
}
