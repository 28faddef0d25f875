/*
 * Application subclass that wires app-wide services at process start and hands them between steps
 * through a DependencyRegistry keyed by class. onCreate first lets the base class inject its
 * fields, then waits on a chain of four stages: core registrations and helpers, analytics
 * configuration, SSO provider registration, and finally building a cached background Completable
 * that it stores in the injected CompletableHolder. That stored Completable runs library sync,
 * extended setup, user loading, playback tracking and article sync, and is subscribed without
 * blocking. The podcasts config waits on the same holder before it is built.
 */
package com.solrodor.news;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.coventry.telegraph.R;
import com.solrodor.library.LibraryComponent;
import com.solrodor.news.bookmarks.data.BookmarksDatabase;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.solrodor.news.utils.AppDomainMatcher;
import com.solrodor.news.utils.DatabaseResetter;
import com.solrodor.news.utils.LayoutHelper;
import com.solrodor.news.utils.PlaceholderProvider;
import com.jaltevio.notifications.NotificationManager;
import com.jaltevio.notifications.NotificationsManager;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.alsazo.remote.util.UrlBuilder;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import app.bundle.ToggleSource;
import adsetup.ContentInitializer;
import app.analytics.AnalyticsModule;
import articles.ArticleStore;
import app.bookmarks.BookmarkRepository;
import callbacks.ContextFunction;
import callbacks.Producer;
import common.DefaultClock;
import common.ResultOptional;
import common.SchedulerProvider;
import app.config.AppConfig;
import app.data.ContentDao;
import app.di2.DependencyRegistry;
import drawables.DrawableLoader;
import functional.Done;
import hub.SchedulerHub;
import app.cleandb.ActivityCounter;
import logging.Logger;
import app.login.LoginController;
import logtrees.DebugTree;
import logtrees.ReleaseTree;
import app.notifications2.ArticleOpenObserver;
import app.notifications2.AirshipConfigProvider;
import news.content.ArticleRepository;
import podcastcontent.ArticleStoreAdapter;
import podcastcontent.ContentComponent;
import podcastcontent.ContentSourceProvider;
import news.content.MediaControlsAdapter;
import podcastdata.PodcastsStorage;
import podcastdata.QueueItem;
import provider.PodcastsProviderSource;
import app.podcasts.repository.PodcastsRepository;
import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsConfigHolder;
import app.common.AppPreferences;
import app.remoteconfig.RemoteConfig;
import app.articledetail.ArticleDetailScope;
import shortcutdata.AppShortcutRepository;
import shortcut.ShortcutPublisher;
import shortcut.ShortcutRepository;
import shortcutsource.ShortcutSource;
import social.TwitterInitializer;
import social.TwitterSetupConfig;
import sso.core.AnalyticsEvent;
import ssomodel.UserProfile;
import auth.register.SsoResult;
import ssosetup.LoginStateObserver;
import ssosetup.SsoConfigHelper;
import app.sso2.SsoProvider;
import app.sso2.StubSsoService;
import io.reactivex.disposables.Disposable;
import supply.ValueSupplier;
import sync.ArticleSyncTask;
import teasers.TeaserLayout;
import theme.ThemeManager;
import theme.ThemeStore;
import timeformat.TimeFormatter;
import sso.model.UserInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MirrorApp extends HiltBaseApplication {
    /**
     * Shared by every setup step: values are registered under a class key and fetched with get, so
     * a step that reads a key depends on an earlier step having registered it. It is created in
     * onCreate, so it is null before that.
     */
    protected DependencyRegistry daggerComponentManager;

    /**
     * Fields from here down to schedulerHub are package-private so MirrorAppMembersInjector can
     * assign them; the base class's onCreate does so before the rest of onCreate here runs.
     */
    BookmarkRepository sessionManager;
    PlaceholderProvider userPrefs;
    BookmarksDatabase bookmarksDatabase;
    NotificationsManager notificationManager;

    ArticleDetailScope.ScopesManager remoteConfig;

    /**
     * Holds the background Completable: startBackgroundWork stores it, onCreate subscribes to it,
     * and awaitAppLaunch blocks on whatever it holds at that moment.
     */
    CompletableHolder launchController;

    AnalyticsModule analyticsManager;

    AdvertisingIdHelper prefsHelper;

    /**
     * Read directly during core and SSO setup, and also registered under AppConfig.class for steps
     * that fetch it from the registry.
     */
    AppConfig configProvider;
    OkHttpClient httpClient;
    /**
     * Source of the io and main-thread schedulers returned by getIoScheduler and
     * getSubscribeScheduler.
     */
    SchedulerProvider sessionStore;
    /**
     * Returned as the SSO service when SSO is enabled, and the source of the SSO events that
     * setupPlaybackTracking observes.
     */
    LoginController appDataRepository;

    TimeFormatter featureFlags;

    SchedulerHub schedulerHub;

    /**
     * Built at the end of core setup; startBackgroundWork takes its sync Completable, and the
     * fixed stage order puts that call after core setup.
     */
    private LibraryComponent libraryComponent;

    /**
     * Each flag is set only after its step finishes, so when a failed background chain is rebuilt
     * and run again, a step that already completed returns at once.
     */
    private volatile boolean extendedSetupDone;
    private volatile boolean playbackTrackingDone;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        // Must come first: the base class injects the fields (configProvider, analyticsManager,
        // launchController and others) that every setup step below uses.
        super.onCreate();
        // configureDebugMode returns true in this class, so this early return only happens if a
        // subclass overrides it to return false.
        if (!configureDebugMode()) return;

        // Created before the setup chain because every stage reads from or writes to it.
        daggerComponentManager = new DependencyRegistry();

        // entry point for running the Application setup
        createAppSetupCompletable()
                .doOnComplete(MirrorApp::logSyncSetupComplete)
                .blockingAwait();

        // By now startBackgroundWork has stored a cached Completable in the holder; subscribing
        // here starts it without blocking onCreate, subscribes on the main-thread scheduler and
        // only logs a failure.
        launchController.getCompletable()
                .subscribeOn(getSubscribeScheduler())
                .subscribe(this::onFullSetupComplete, this::onSetupError);
    }

    private void onSetupError(Throwable throwable) {
        Logger.logThrowable(throwable, "MirrorApp setup error");
    }

    private void onFullSetupComplete() {
        Logger.log("MirrorApp full setup complete.");
    }

    /**
     * Public accessor for the registry; it returns null if called before onCreate has created it.
     */
    public DependencyRegistry getDaggerComponents() {
        return daggerComponentManager;
    }

    // ------------------------------ APP ACCESSORS (API) ----------------

    protected Scheduler getIoScheduler() {
        return sessionStore.ioScheduler();
    }

    protected Scheduler getSubscribeScheduler() {
        return sessionStore.mainThreadScheduler();
    }

    // ------------------------------ SETUP ----------------

    private Completable createAppSetupCompletable() {
        // The four stages run strictly in order, each starting only after the previous one
        // completes; an error in one skips the rest and is thrown from blockingAwait in onCreate.
        return Completable.concatArray(
                createCoreSetupCompletable(),
                getLaunchCompletable(),
                createSsoSetupCompletable(),
                Completable.fromAction(this::startBackgroundWork));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Called before onCreate, so the saved theme mode is applied before any activity starts.
        super.attachBaseContext(base);
        initializeLogger();
    }

    private void initializeLogger() {
        ThemeManager.applyTheme(new ThemeStore(this).getThemeMode());
    }

    // ------------------------------ Strict Mode ----------------

    protected boolean configureDebugMode() {
        // Strict mode is only turned on for a debug build, and the method returns true either way.
        if (isDebugBuild()) {
            enableStrictMode();
        }
        return true;
    }

    protected boolean isDebugBuild() {
        // Always false in this class, so strict mode, DebugTree logging and the Twitter debug flag
        // all stay off unless a subclass overrides it.
        return false;
    }

    /**
     * Configures the notification service first, then subscribes an ArticleOpenObserver to
     * article-open events, then registers and initialises the injected NotificationsManager; all
     * of this runs inside core setup.
     */
    protected void setupNotifications() {
        NotificationManager.configure(AirshipConfigProvider.createConfig(this));

        NotificationManager.openArticleEvents.subscribe(new ArticleOpenObserver(notificationManager, analyticsManager, getSubscribeScheduler(), getIoScheduler()));
        daggerComponentManager.register(NotificationsManager.class, notificationManager);
        notificationManager.initialize(this);
    }

    // ------------------------------ MEMORY ----------------

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log("#onLowMemory(callback): %s", formatMemoryInfo(this));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Logs the trim level next to a memory summary built by formatMemoryInfo.
        Logger.log("#onTrimMemory(%s): %s", level, formatMemoryInfo(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    // ----------------------------------------------------------------------------

    private Done handleSsoResult(SsoProvider provider) {
        // Clears the SSO service's login callback; setupAds passes this in as its login producer,
        // and null is returned as the Done result.
        provider.getService().setLoginCallback(null);
        return null;
    }

    /**
     * Builds a one-line summary from a fresh MemoryInfo snapshot, for example availMem=1048576,
     * totalMemory=4194304, lowMemory=false.
     */
    public static String formatMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memInfo = getMemoryInfo(context);
        return String.format("availMem=%s, totalMemory=%s, lowMemory=%s", memInfo.availMem, memInfo.totalMem, memInfo.lowMemory);
    }

    // ------------------------------ TWITTER ----------------

    protected void setupTwitter() {
        Logger.log("Initialising Twitter...");
        final Resources resources = getResources();

        // Consumer key and consumer secret come from string resources; the debug flag follows
        // isDebugBuild.
        final TwitterAuthConfig authConfig = new TwitterAuthConfig(
                resources.getString(R.string.twitter_consumer_key),
                resources.getString(R.string.twitter_consumer_secret));

        TwitterInitializer.initialize(new TwitterSetupConfig.Builder(this)
                .authConfig(authConfig)
                .debug(isDebugBuild())
                .build());
    }

    // ------------------------------ CORE SETUP ----------------

    private Completable createCoreSetupCompletable() {
        // fromAction defers runCoreSetup until the chain subscribes, so it runs when the setup
        // chain reaches it, not when the list of stages is built.
        return Completable.fromAction(this::runCoreSetup);
    }

    private void runCoreSetup() throws Exception {
        // Planted first so the log calls of every later step reach a tree.
        setupLogging();

        // Preferences are registered before the database reset, which also receives them directly,
        // and before LibraryComponent is built from the registry.
        final AppPreferences prefs = new AppPreferences(this);
        daggerComponentManager.register(AppPreferences.class, prefs);
        DatabaseResetter.create(this, prefs)
                .resetDatabaseIfNeeded();

        // UrlBuilder's base URL comes from the base_url string resource.
        configureUrlBuilder();

        // Registered so later stages, such as createLoginCompletable and createBackgroundSync, can
        // fetch it by class.
        daggerComponentManager.register(AppConfig.class, this.configProvider);

        daggerComponentManager.register(AnalyticsModule.class, this.analyticsManager);

        daggerComponentManager.register(TimeFormatter.class, this.featureFlags);

        // Started before the analytics stage, whose config carries this helper's id subject.
        prefsHelper.start(getApplicationContext());

        setupNotifications();

        daggerComponentManager.register(PlaceholderProvider.class, userPrefs);

        // Only wires a lazy Single here; the podcasts config itself is built later.
        setupPodcastConfig();

        // Built last, after the registrations above, from the same registry.
        this.libraryComponent = new LibraryComponent(this, daggerComponentManager, isDebugBuild());
    }

    private void setupLogging() {
        Logger.plant(isDebugBuild()
                ? new DebugTree(this)
                : new ReleaseTree());
    }

    /**
     * cache makes every subscriber share one run, so buildPodcastConfig runs at most once and
     * later subscribers receive the same config, or the same error.
     */
    private void setupPodcastConfig() {
        // the podcasts config is only built once the launch setup has finished
        final Single<PodcastsConfig> podcastsSingle = Completable.fromAction(this::awaitAppLaunch)
                .andThen(Single.fromCallable(this::buildPodcastConfig)
                        .doOnSubscribe(MirrorApp::logPodcastsConfigStart)
                        .doOnSuccess(MirrorApp::logPodcastsConfigCreated))
                .cache();

        PodcastsConfigHolder.initialize(
                getApplicationContext(),
                this.configProvider.isPodcastsEnabled(),
                podcastsSingle);
    }

    private static void logPodcastsConfigStart(Disposable handle) throws Exception {
        Logger.log("Creating PodcastsConfig...");
    }

    private static void logPodcastsConfigCreated(PodcastsConfig config) throws Exception {
        Logger.log("PodcastsConfig created.");
    }

    /**
     * Blocks the subscribing thread until the Completable in the holder at that moment completes;
     * if it fails, the cached podcasts Single fails with the same error.
     */
    private void awaitAppLaunch() throws Exception {
        getLaunchCompletable2().blockingAwait();
    }

    /**
     * Builds the analytics config lazily, when subscribed, and hands it to
     * analyticsManager.configure; prefsHelper must already be started because the config holds its
     * id subject.
     */
    private Completable getLaunchCompletable() {
        return Single.fromCallable(this::createComscoreConfig)
                .flatMapCompletable(this.analyticsManager::configure);
    }

    private void setupPlaybackTracking() throws Exception {
        if (playbackTrackingDone) return;
        // Subscribes a LoginStateObserver built on the bookmark repository to the login
        // controller's SSO events; the flag is set only after subscribing, so a failure here lets
        // a retry try again.
        final LoginStateObserver observer = new LoginStateObserver(sessionManager, getIoScheduler());
        appDataRepository.getSsoEvents().subscribe(observer);
        playbackTrackingDone = true;
    }

    /**
     * Runs when the cached podcasts Single is first subscribed, after the holder's Completable
     * completes. It registers the ContentComponent builder and PodcastsRepository, and reads
     * ArticleStore, ContentDao and SchedulerProvider from the registry, so those must be
     * registered by then.
     */
    private PodcastsConfig buildPodcastConfig() {
        PodcastsStorage podcastsStorage = new PodcastsStorage(this);
        DefaultClock defaultClock = new DefaultClock();
        final ContentComponent.Builder calculateRanges = new ContentComponent.Builder(
                this, podcastsStorage, defaultClock);

        daggerComponentManager.register(ContentComponent.class, calculateRanges);

        final app.articles.ArticleStore articleRepository = daggerComponentManager.get(app.articles.ArticleStore.class);
        final ContentDao contentDao = daggerComponentManager.get(ContentDao.class);
        final ArticleRepository appProvider = new ArticleRepository(articleRepository, contentDao, calculateRanges);
        daggerComponentManager.register(PodcastsRepository.class, appProvider);

        final MediaControlsAdapter mediaControlsAdapter = new MediaControlsAdapter(analyticsManager);
        final ContentSourceProvider contentSourceProvider = new ContentSourceProvider(getIoScheduler());
        // Initialised before getPodcastsSource is read for the config.
        contentSourceProvider.initialize();
        SchedulerProvider schedulerProvider = daggerComponentManager.get(SchedulerProvider.class);
        ContextFunction<Context, Done> initializer = MirrorApp::initializeAudioRegistry;
        // On API 21 or newer the pod notification icon is used; below that, the status-bar icon.
        int smallIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_pod_notification : R.drawable.notification_status_bar;
        return new PodcastsConfig(PodcastPlayerActivity.class, MainMirrorActivity.class, createQueueIterable(),
                mediaControlsAdapter, contentSourceProvider.getPodcastsSource(), new ArticleStoreAdapter(schedulerHub),
                appProvider, calculateRanges, DrawableLoader.load(this, R.drawable.ic_app_logo), smallIcon,
                getResources().getDrawable(R.drawable.arrow_back), initializer, schedulerProvider);
    }

    private PodcastsProviderSource createQueueIterable() {
        // A method reference, so the queue is loaded each time the source is called, not when the
        // config is built.
        return MirrorApp.this::createQueueIterator;
    }

    /**
     * Initialises LayoutHelper with the given context and returns null as the Done result.
     */
    private static Done initializeAudioRegistry(Context context) {
        LayoutHelper.initialize(context);
        return null;
    }

    /**
     * Reads the repository from PodcastsConfigHolder, so it only works once the config exists;
     * blockingGet waits for the whole queue, and an empty queue gives an empty iterator.
     */
    private Iterator<MediaMetadataCompat> createQueueIterator() {
        List<MediaMetadataCompat> items = PodcastsConfigHolder.getPodcastsConfig().getPodcastsRepository().loadQueue()
                .flatMap(Observable::fromIterable)
                .map(this::toMediaMetadata)
                .toList()
                .blockingGet();

        return items.listIterator();
    }

    private ContentComponent getArticleSource() {
        return daggerComponentManager.get(ContentComponent.class);
    }

    /**
     * Each QueueItem is converted by the ContentComponent fetched from the registry on every call.
     */
    private MediaMetadataCompat toMediaMetadata(QueueItem item) throws Exception {
        return getArticleSource().map(item);
    }

    private void registerDebugHelper() {
        daggerComponentManager.register(AppDomainMatcher.class, new AppDomainMatcher(this));
    }

    /**
     * Collects analytics identifiers from AppConfig and from string and boolean resources;
     * createAccountState adds a live view of the SSO login state.
     */
    private AnalyticsModule.Config createComscoreConfig() {
        final String chartbeatAccountId = getString(R.string.chartbeat_account_id);
        final String chartbeatDomain = getChartbeatDomain();
        final AnalyticsModule.Config config = new AnalyticsModule.Config(
                configProvider.getAnalyticsAppName(),
                this.configProvider.getSiteOwner(),
                configProvider.getChartbeatAccountPrefix(),
                chartbeatAccountId, chartbeatDomain,
                prefsHelper.getIdSubject(),
                configProvider.getPublisherName(),
                configProvider.getPlatform(),
                configProvider.getPublicationId(),
                getString(R.string.main_app_domain), "6.1.1", configProvider.getPackageName(),
                getResources().getBoolean(R.bool.comscore_enabled),
                getResources().getBoolean(R.bool.dotmetrics_enabled),
                createAccountState());
        return config;
    }

    /**
     * Each call fetches SsoProvider from the registry, so these methods only work after setupSso
     * has registered it; nothing is cached.
     */
    private ToggleSource createAccountState() {
        return new ToggleSource() {
            private String getFirstName() {
                ResultOptional<UserInfo> ref = (ResultOptional<UserInfo>) daggerComponentManager.get(SsoProvider.class)
                        .getService()
                        .getUserInfoSubject()
                        .getValue();
                // The subject may hold no value yet; in that case, or when the optional is empty,
                // the name is empty.
                if (ref != null && ref.isPresent()) {
                    return ref.get().getName();
                }
                return "";
            }

            @Override
            public boolean isEnabled() {
                return daggerComponentManager.get(SsoProvider.class).getService().isLoggedIn();
            }

            @Override
            public ValueSupplier<String> observeName() {
                // The supplier reads the name each time it is asked, not once when observeName is
                // called.
                return () -> getFirstName();
            }
        };
    }

    private String getChartbeatDomain() {
        String domain = getString(R.string.chartbeat_domain);
        if (domain.isEmpty()) {
            domain = getString(R.string.main_app_domain);
            domain = domain.replace("www.", "");
        }
        return domain;
    }

    /**
     * Fills a fresh MemoryInfo from the system ActivityManager on each call.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo;
    }


    // ------------------------------ SYNC ----------------

    private CompletableSource createBackgroundSync() {
        // Fetched when startBackgroundWork builds the chain, not when the sync runs, so
        // ArticleStore and AppConfig must already be registered at that point.
        final ArticleStore hub = daggerComponentManager.get(ArticleStore.class);
        final AppConfig config = daggerComponentManager.get(AppConfig.class);
        return Completable.concatArray(new ArticleSyncTask(getApplicationContext(), hub, config).build());
    }

    private static void logSyncSetupComplete() throws Exception {
        Logger.log("MirrorApp sync setup complete");
    }

    /**
     * Wraps the registered ShortcutSource in an AppShortcutRepository for the shortcut publisher.
     */
    private ShortcutRepository createFeedbackSource() {
        ShortcutSource source = this.daggerComponentManager.get(ShortcutSource.class);
        return new AppShortcutRepository(this, source);
    }


    // ------------------------------ SSO ----------------

    private Completable createSsoSetupCompletable() {
        return Completable.fromAction(this::setupSso);
    }

    /**
     * Each provider is a lambda, so getService is evaluated on every call: with SSO on it returns
     * the injected LoginController, with SSO off a new StubSsoService each time.
     * createLoginCompletable, setupAds and the analytics account state fetch it from the registry.
     */
    private void setupSso() {
        if (configProvider.isSsoEnabled()) {
            SsoProvider provider = this::getLoginController;
            daggerComponentManager.register(SsoProvider.class, provider);
        } else {
            SsoProvider provider = StubSsoService::new;
            daggerComponentManager.register(SsoProvider.class, provider);
        }

        Logger.log("SSO setup complete.");
    }

    private LoginController getLoginController() {
        return appDataRepository;
    }


    // ------------------------------ USER ----------------

    protected Completable createLoginCompletable() {
        // Called while startBackgroundWork builds the chain, so AppConfig and, with SSO on,
        // SsoProvider are read then; both were registered by earlier stages.
        if (!daggerComponentManager.get(AppConfig.class).isSsoEnabled()) {
            return Completable.fromAction(this::loadCurrentUser);
        }
        SsoProvider ssoService = daggerComponentManager.get(SsoProvider.class);
        return Completable.fromAction(() -> refreshUserProfile(ssoService));
    }

    private void loadCurrentUser() throws Exception {
        final SsoResult<UserInfo> loginResult = createDefaultUser();
        applyUserProfile(loginResult);
    }

    /**
     * Only subscribes: the user info arrives about two seconds later, subscribed on the
     * main-thread scheduler, so the enclosing Completable completes before the analytics user is
     * set. Errors are logged, not passed on.
     */
    private void refreshUserProfile(SsoProvider ssoService) throws Exception {
        ssoService
                .getService()
                .getUserInfo()
                .delay(2L, TimeUnit.SECONDS)
                .subscribeOn(getSubscribeScheduler())
                .subscribe(this::applyUserProfile, Logger::error);
    }

    /**
     * A null value sets empty first name, surname and nickname; otherwise all three come from the
     * profile, the nickname through SsoConfigHelper.
     */
    private void applyUserProfile(final SsoResult<UserInfo> loginResult) {
        final UserInfo userProfile = loginResult.getValue();
        final String firstName = (userProfile == null ? "" : userProfile.getName());
        final String surName = (userProfile == null ? "" : userProfile.getLastName());
        final String nickName = (userProfile != null ? SsoConfigHelper.getNickName(userProfile) : "");

        analyticsManager.getAnalytics().setUser(firstName, surName, nickName);
    }

    /**
     * With SSO off, the analytics user is set from this successful result, which wraps a profile
     * from the UserProfile builder.
     */
    private static SsoResult<UserInfo> createDefaultUser() {
        return SsoResult.Companion.success(new UserProfile.Builder(0).build());
    }

    /**
     * Installation id from the registered AppPreferences; setupAds passes it in as the user-id
     * producer.
     */
    private String getUserId2() {
        return daggerComponentManager.get(AppPreferences.class).getInstallationId();
    }

    private void setupAppFeatures() {
        final SchedulerProvider provider = daggerComponentManager.get(SchedulerProvider.class);
        final ShortcutRepository shortcutRepository = createFeedbackSource();
        // Built over the registered ShortcutSource and the registered SchedulerProvider.
        final ShortcutPublisher shortcutPublisher = new ShortcutPublisher(this, shortcutRepository, provider);
        shortcutPublisher.refreshShortcuts();
        shortcutPublisher.clearShortcuts();
    }

    // ------------------------------ BACKGROUND WORK ----------------

    private Completable createWorkSetupCompletable() {
        return Completable.fromAction(this::runExtendedSetup);
    }

    /**
     * Runs the six steps in order; the flag is set only after all of them succeed, so a failure in
     * any step means a retry runs all six again.
     */
    private void runExtendedSetup() throws Exception {
        if (extendedSetupDone) return;
        registerLifecycleTracker();

        setupTwitter();

        registerDebugHelper();

        configureTeaserLayout();

        setupAds();

        setupAppFeatures();
        extendedSetupDone = true;
    }

    private Completable createPlaybackCompletable() {
        return Completable.fromAction(this::setupPlaybackTracking);
    }

    /**
     * The setup chain reaches this last, so libraryComponent and the registered SsoProvider
     * already exist. The inner steps run in order, library sync first and article sync last, and a
     * failure skips the rest; the rebuilt chain replaces the one in the holder, where
     * awaitAppLaunch and getLaunchCompletable2 find it.
     */
    private void startBackgroundWork() {
        // Each factory below runs now, when the list is built, not when it is subscribed. A run
        // that fails is built again for the next subscriber (the splash's "Try again"); a run that
        // completes is kept.
        this.launchController.setCompletable(Completable.concatArray(
                libraryComponent.getSync(),
                createWorkSetupCompletable(),
                createLoginCompletable(),
                createPlaybackCompletable(),
                createBackgroundSync()).doOnError(error -> startBackgroundWork()).cache());
    }

    /**
     * Hands ad setup three hooks: the installation id, a login action that clears the SSO login
     * callback, and an Observable that emits Done for every SSO event.
     */
    private void setupAds() {
        final SsoProvider ssoService = daggerComponentManager.get(SsoProvider.class);
        final SchedulerProvider rxSchedulers = daggerComponentManager.get(SchedulerProvider.class);

        Producer supplyUserId = this::getUserId2;
        Producer login = () -> handleSsoResult(ssoService);
        final Observable<Done> logoutEvents = ssoService.getService().getSsoEvents().map(MirrorApp::mapUserUpdate);
        final ContentInitializer.Params p = new ContentInitializer.Params(this, isDebugBuild(),
                rxSchedulers, supplyUserId, login, logoutEvents, httpClient);
        ContentInitializer.initialize(p);
    }

    /**
     * Discards the event; only the fact that one happened is passed on.
     */
    private static Done mapUserUpdate(AnalyticsEvent event) throws Exception {
        return Done.INSTANCE;
    }

    /**
     * The ActivityCounter from the registry receives every activity lifecycle callback from this
     * point on.
     */
    private void registerLifecycleTracker() {
        ActivityCounter counterProvider = daggerComponentManager.get(ActivityCounter.class);
        registerActivityLifecycleCallbacks(counterProvider);
    }

    private void enableStrictMode() {
        if (!isDebugBuild()) return;

        // The thread policy logs disk reads, disk writes and network access on the calling thread;
        // the VM policy logs leaked SQLite and closable objects and leaked activities. Both
        // penalties only log.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .penaltyLog()
                .build());
    }

    private void configureUrlBuilder() {
        String baseUrl = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl = "";
        } else {
            baseUrl = getString(R.string.base_url);
        }
        UrlBuilder.setBaseUrl(baseUrl);
    }

    /**
     * Teaser layout takes the tablet flag, the app logo and the enable_tap_tag_teasers remote
     * flag; RemoteConfig must already be in the registry when extended setup runs.
     */
    private void configureTeaserLayout() {
        final RemoteConfig remoteConfig = getDaggerComponents().get(RemoteConfig.class);
        final boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        TeaserLayout.setParams(new TeaserLayout.Params(
                isTablet,
                DrawableLoader.load(MirrorApp.this, R.drawable.ic_app_logo),
                remoteConfig.getBoolean("enable_tap_tag_teasers")));
    }

    /**
     * Returns whatever the holder contains at the moment of the call, so after a failed run it
     * returns the rebuilt chain.
     */
    public Completable getLaunchCompletable2() {
        return launchController.getCompletable();
    }
}
