package com.solrodor.news;

import android.app.Application;
import android.content.Context;

import com.alsazo.remote.RemoteService;
import com.alsazo.remote.di.RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory;
import com.alsazo.remote.util.RemoteImageAlternatesUtil;
import com.alsazo.remote.util.RemoteImageAlternatesUtil_Config_Factory;
import com.alsazo.remote.util.RemoteImageAlternatesUtil_Factory;
import com.jaltevio.instagram.data.InstagramRemoteService;
import com.jaltevio.news.data.jobs.NewsJobScheduler;
import com.jaltevio.notifications.NotificationsManager;
import com.jaltevio.sso.data.api.LoginRadiusRemoteService;
import com.jaltevio.sso.data.email.RegisterRequestMapper;
import com.solrodor.news.bookmarks.data.BookmarksDatabase;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.solrodor.news.utils.AppLaunchReceiver;
import com.solrodor.news.utils.AppLaunchReceiverMembersInjector;
import com.solrodor.news.utils.PlaceholderProvider;
import com.squareup.moshi.Moshi;

import app.analytics.AnalyticsFactory;
import app.analytics.AnalyticsModule;
import app.analytics.AnalyticsTracker;
import app.analytics.AppEventsTracker;
import app.article2.ArticleSyncer;
import app.articledetail.ArticleDetailScope;
import app.auth.AccountGatewayImpl;
import app.auth.ConsentRepository;
import app.auth.ConsentRepositoryImpl;
import app.auth.DefaultLogoutHandler;
import app.auth.ForgotPasswordRepository;
import app.auth.LoginNavigatorImpl;
import app.auth.LoginRadiusUserProvider;
import app.auth.NoticeStorage;
import app.auth.SharedPrefsUserStorage;
import app.auth.UserStorage;
import app.bookmarks.BookmarkRepository;
import app.bookmarks.di.BookmarksModule;
import app.cache2.ArticleCache;
import app.cache2.ContentCache;
import app.cache2.EditionCache;
import app.cache2.MirrorDatabaseHelper;
import app.cache2.TacoCache;
import app.cache2.TacoListCache;
import app.cleandb.ActivityCounter;
import app.cleandb.CleanDbStats;
import app.cleandb.DbCleanupJob;
import app.common.AppPreferences;
import app.config.AppConfig;
import app.config.AppInfo;
import app.config.DeviceInfo;
import app.data.AuthorDao;
import app.data.ContentDao;
import app.data.OnboardingDao;
import app.data.TopicCache;
import app.di.NewsModule;
import app.di.ServiceModule;
import app.di3.TimeFormatterProvider;
import app.di3.UtilsProvider;
import app.di2.DependencyRegistry;
import app.jobs.ResponseStore;
import app.login.LoginController;
import app.login.SsoConfig;
import app.login.SsoConfigFactoryKt;
import app.login.SsoService;
import app.network.HttpClientFactory;
import app.remoteconfig.RemoteConfig;
import app.settings.SettingsModule;
import app.sso2.SsoProvider;
import app.topics.StringHolder;
import app.topics.TopicFetcher;
import app.topics.TopicSyncManager;
import app.topics.TopicSyncer;
import auth.register.LoginRadiusErrorMapper;
import auth.register.SocialProvidersRepository;
import common.SchedulerProvider;
import config.ConfigRepository;
import contextmodule.AppContextModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.DataModule;
import di.providers.JobsModule;
import di.providers.ServicesModule;
import di.providers.TopicModule;
import hub.SchedulerHub;
import okhttp3.OkHttpClient;
import providers.ProviderFactory;
import shortcutsource.ShortcutSource;
import timeformat.TimeFormatter;
import timing.TimingLogger;

import java.io.File;

import javax.inject.Provider;

/**
 * The app component, written by hand in the form Dagger generates: every app-wide object is created
 * once, on first use, through the modules and constructors the app declares, and handed to the
 * injectors and entry points this component implements (see HiltComponentBase).
 */
public final class GeneratedAppComponent extends HiltComponentBase {
  private final AppContextModule appContextModule;

  private Provider<Context> contextProvider;
  private Provider<Application> applicationProvider;
  private Provider<SchedulerProvider> schedulerProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<AppConfig> appConfigProvider;
  private Provider<AppInfo> appInfoProvider;
  private Provider<app.config.Logger> loggerProvider;
  private Provider<DeviceInfo> deviceInfoProvider;
  private Provider<Moshi> moshiProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<RemoteService.Endpoints> remoteEndpointsProvider;
  private Provider<TimingLogger> timingLoggerProvider;
  private Provider<MirrorDatabaseHelper> databaseHelperProvider;
  private Provider<RemoteImageAlternatesUtil> remoteImageAlternatesUtilProvider;
  private Provider<app.articles.ArticleStore> articleStoreProvider;
  private Provider<ContentDao> contentDaoProvider;
  private Provider<AuthorDao> authorDaoProvider;
  private Provider<TopicCache> topicCacheProvider;
  private Provider<OnboardingDao> onboardingDaoProvider;
  private Provider<ContentCache> contentCacheProvider;
  private Provider<TacoCache> tacoCacheProvider;
  private Provider<TacoListCache> tacoListCacheProvider;
  private Provider<EditionCache> editionCacheProvider;
  private Provider<ArticleCache> articleCacheProvider;
  private Provider<NewsJobScheduler> jobSchedulerProvider;
  private Provider<ArticleSyncer> articleSyncerProvider;
  private Provider<TopicSyncer> topicSyncerProvider;
  private Provider<TopicFetcher> topicFetcherProvider;
  private Provider<TopicSyncManager> topicSyncManagerProvider;
  private Provider<SchedulerHub> schedulerHubProvider;
  private Provider<StringHolder> stringHolderProvider;
  private Provider<CleanDbStats> cleanDbStatsProvider;
  private Provider<ActivityCounter> activityCounterProvider;
  private Provider<DbCleanupJob> dbCleanupJobProvider;
  private Provider<RemoteConfig> remoteConfigProvider;
  private Provider<InstagramRemoteService.Endpoints> instagramEndpointsProvider;
  private Provider<CompletableHolder> completableHolderProvider;
  private Provider<AdvertisingIdHelper> advertisingIdHelperProvider;
  private Provider<NotificationsManager> notificationsManagerProvider;
  private Provider<ArticleDetailScope.ScopesManager> scopesManagerProvider;
  private Provider<PlaceholderProvider> placeholderProvider;
  private Provider<TimeFormatter> timeFormatterProvider;
  private Provider<BookmarksDatabase> bookmarksDatabaseProvider;
  private Provider<SsoProvider> ssoProviderProvider;
  private Provider<BookmarkRepository> bookmarkRepositoryProvider;
  private Provider<LoginRadiusErrorMapper> errorMapperProvider;
  private Provider<UserStorage> userStorageProvider;
  private Provider<LoginRadiusRemoteService.Endpoints> loginRadiusEndpointsProvider;
  private Provider<SsoConfig> ssoConfigProvider;
  private Provider<SsoService> ssoServiceProvider;
  private Provider<ConsentRepository> consentRepositoryProvider;
  private Provider<LoginController> loginControllerProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<AnalyticsModule> analyticsModuleProvider;
  private Provider<articles.ArticleStore> articleFeedProvider;
  private Provider<ConfigRepository> configRepositoryProvider;
  private Provider<ShortcutSource> shortcutSourceProvider;

  private GeneratedAppComponent(AppContextModule appContextModuleParam) {
    this.appContextModule = appContextModuleParam;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize() {
    this.contextProvider = appContextModule::provideContext;
    this.applicationProvider = appContextModule::provideApplication;
    this.schedulerProvider = DoubleCheck.provider(ServiceModule.INSTANCE::provideServiceBuilder);
    this.appPreferencesProvider = DoubleCheck.provider(
        () -> new SettingsModule().createUserPrefs(contextProvider.get()));
    this.appConfigProvider = DoubleCheck.provider(
        () -> NewsModule.INSTANCE.provideNewsService(contextProvider.get()));
    this.appInfoProvider = DoubleCheck.provider(
        () -> app.di.AppModule.INSTANCE.provideAppConfig(contextProvider.get()));
    this.loggerProvider = DoubleCheck.provider(app.di.AppModule.INSTANCE::provideLogger);
    this.deviceInfoProvider = DoubleCheck.provider(
        () -> app.di.AppModule.INSTANCE.provideTabletInfo(contextProvider.get()));
    this.moshiProvider = DoubleCheck.provider(app.di.AppModule.INSTANCE::provideMoshi);
    this.okHttpClientProvider = DoubleCheck.provider(
        () -> HttpClientFactory.INSTANCE.createHttpClient(contextProvider.get(), appInfoProvider.get()));
    this.remoteEndpointsProvider = DoubleCheck.provider(
        () -> RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory.provideRemoteServiceEndpoints(
            okHttpClientProvider.get(), appInfoProvider.get()));
    this.timingLoggerProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideMetricsPrinter(appInfoProvider.get()));
    this.databaseHelperProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideDatabaseHelper(contextProvider.get(), loggerProvider.get()));
    this.remoteImageAlternatesUtilProvider = DoubleCheck.provider(
        () -> RemoteImageAlternatesUtil_Factory.newInstance(contextProvider.get(),
            RemoteImageAlternatesUtil_Config_Factory.newInstance(appConfigProvider.get(),
                deviceInfoProvider.get())));
    this.articleStoreProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideArticleStore(contextProvider.get(),
            databaseHelperProvider.get(), remoteImageAlternatesUtilProvider.get(), moshiProvider.get()));
    this.contentDaoProvider = DoubleCheck.provider(
        () -> new ContentDao(databaseHelperProvider.get(), timingLoggerProvider.get()));
    this.authorDaoProvider = DoubleCheck.provider(() -> new AuthorDao(databaseHelperProvider.get()));
    this.topicCacheProvider = DoubleCheck.provider(() -> new TopicCache(databaseHelperProvider.get()));
    this.onboardingDaoProvider = DoubleCheck.provider(
        () -> new OnboardingDao(databaseHelperProvider.get()));
    this.contentCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideContentHelper(contentDaoProvider.get(), timingLoggerProvider.get()));
    this.tacoCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideTacoHelper(topicCacheProvider.get(), timingLoggerProvider.get()));
    this.tacoListCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideOnBoardingTaco(onboardingDaoProvider.get(), topicCacheProvider.get()));
    this.editionCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideOnBoardingHelper(onboardingDaoProvider.get()));
    this.articleCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideArticleHelper(topicCacheProvider.get(),
            articleStoreProvider.get(), timingLoggerProvider.get()));
    this.jobSchedulerProvider = DoubleCheck.provider(
        () -> JobsModule.INSTANCE.createJobManager(contextProvider.get()));
    this.articleSyncerProvider = DoubleCheck.provider(
        () -> new ArticleSyncer(articleStoreProvider.get(),
            new ResponseStore(new File(contextProvider.get().getCacheDir(), "responses")),
            jobSchedulerProvider.get()));
    this.topicSyncerProvider = DoubleCheck.provider(
        () -> new TopicSyncer(databaseHelperProvider.get(), articleStoreProvider.get(),
            topicCacheProvider.get(), articleSyncerProvider.get(), loggerProvider.get()));
    this.topicFetcherProvider = DoubleCheck.provider(
        () -> new TopicFetcher(remoteEndpointsProvider.get(), topicSyncerProvider.get()));
    this.topicSyncManagerProvider = DoubleCheck.provider(
        () -> TopicModule.INSTANCE.createTopicManager(topicFetcherProvider.get(),
            jobSchedulerProvider.get(), articleCacheProvider.get(), tacoListCacheProvider.get(),
            tacoCacheProvider.get(), appInfoProvider.get(), schedulerProvider.get()));
    this.schedulerHubProvider = DoubleCheck.provider(
        () -> new SchedulerHub(topicSyncManagerProvider.get(), tacoCacheProvider.get(),
            schedulerProvider.get()));
    this.stringHolderProvider = DoubleCheck.provider(ServicesModule.INSTANCE::provideCacheHelper);
    this.cleanDbStatsProvider = DoubleCheck.provider(
        () -> ServicesModule.INSTANCE.provideConnectivityHelper(contextProvider.get()));
    this.activityCounterProvider = DoubleCheck.provider(ServicesModule.INSTANCE::provideStoreHelper);
    this.dbCleanupJobProvider = DoubleCheck.provider(
        () -> new DbCleanupJob(databaseHelperProvider.get(), articleStoreProvider.get(),
            stringHolderProvider.get(), onboardingDaoProvider.get(), topicCacheProvider.get(),
            authorDaoProvider.get(), loggerProvider.get(), jobSchedulerProvider.get(),
            activityCounterProvider.get(), cleanDbStatsProvider.get()));
    this.remoteConfigProvider = DoubleCheck.provider(
        () -> ProviderFactory.INSTANCE.createProvider(contextProvider.get()));
    this.instagramEndpointsProvider = DoubleCheck.provider(
        () -> new InstagramRemoteService(okHttpClientProvider.get()).createEndpoints());
    this.completableHolderProvider = DoubleCheck.provider(CompletableHolder::new);
    this.advertisingIdHelperProvider = DoubleCheck.provider(
        () -> UtilsProvider.INSTANCE.createIdManager(UtilsProvider.INSTANCE.createIdClient(),
            UtilsProvider.INSTANCE.createRandomIdGenerator(), appPreferencesProvider.get(),
            schedulerProvider.get()));
    this.notificationsManagerProvider = DoubleCheck.provider(
        () -> new NotificationsManager.AirshipNotificationsManager(schedulerProvider.get().ioScheduler()));
    this.scopesManagerProvider = DoubleCheck.provider(di2.AppModule.INSTANCE::provideCache);
    this.placeholderProvider = DoubleCheck.provider(di2.AppModule.INSTANCE::provideDefaultState);
    this.timeFormatterProvider = DoubleCheck.provider(
        () -> TimeFormatterProvider.INSTANCE.createTimeFormatter(contextProvider.get()));
    this.bookmarksDatabaseProvider = DoubleCheck.provider(
        () -> BookmarksModule.INSTANCE.provideBookmarksDatabase(contextProvider.get()));
    // MirrorApp.setupSso registers the SsoProvider in use (the real login controller, or a stub
    // when SSO is off); the bookmarks read the account through it, once setup has run.
    this.ssoProviderProvider = () -> () -> new DependencyRegistry().get(SsoProvider.class).getService();
    this.errorMapperProvider = DoubleCheck.provider(
        () -> new LoginRadiusErrorMapper(contextProvider.get()));
    this.userStorageProvider = DoubleCheck.provider(
        () -> new SharedPrefsUserStorage(contextProvider.get()));
    this.loginRadiusEndpointsProvider = DoubleCheck.provider(
        () -> new LoginRadiusRemoteService(okHttpClientProvider.get()).createEndpoints());
    this.ssoConfigProvider = DoubleCheck.provider(this::createSsoConfig);
    this.ssoServiceProvider = DoubleCheck.provider(this::createSsoService);
    this.consentRepositoryProvider = DoubleCheck.provider(
        () -> new ConsentRepositoryImpl(ssoServiceProvider.get()));
    this.loginControllerProvider = DoubleCheck.provider(this::createLoginController);
    this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTracker::new);
    this.analyticsModuleProvider = DoubleCheck.provider(this::createAnalyticsModule);
    this.articleFeedProvider = DoubleCheck.provider(this::createArticleFeed);
    this.bookmarkRepositoryProvider = DoubleCheck.provider(
        () -> BookmarksModule.INSTANCE.provideBookmarksRepository(bookmarksDatabaseProvider.get(),
            articleStoreProvider.get(), createArticleUpdateManager(), articleCacheProvider.get(),
            ssoProviderProvider.get()));
    this.configRepositoryProvider = DoubleCheck.provider(this::createConfigRepository);
    this.shortcutSourceProvider = DoubleCheck.provider(this::createShortcutSource);
  }

  // ------------------------------ bindings that wait on other jobs ----------------
  // Each names what is missing; until it is brought in, the binding fails with that message.

  private static UnsupportedOperationException missing(String what) {
    return new UnsupportedOperationException("GeneratedAppComponent: " + what);
  }

  /** J32: the keys, site and links of the sign-in, from the resources. */
  private SsoConfig createSsoConfig() {
    return SsoConfigFactoryKt.fromResources(SsoConfig.Companion, contextProvider.get());
  }

  /**
   * J32/J34: the LoginRadius service, registering through RegisterRequestMapper. The SDK is
   * initialised with the config here, before any sign-in screen asks it for a login.
   */
  private SsoService createSsoService() {
    SsoService.SsoServiceImpl ssoService = new SsoService.SsoServiceImpl(contextProvider.get(),
        ssoConfigProvider.get(),
        new SocialProvidersRepository(ssoConfigProvider.get(), loginRadiusEndpointsProvider.get()),
        new RegisterRequestMapper(), loginRadiusEndpointsProvider.get(), errorMapperProvider.get());
    ssoService.initializeSdk();
    return ssoService;
  }

  /** J32/J33: the login controller, opening the sign-in screens through LoginNavigatorImpl. */
  private LoginController createLoginController() {
    return new LoginController.LoginControllerImpl(new LoginNavigatorImpl(contextProvider.get()),
        userStorageProvider.get(), new DefaultLogoutHandler(),
        new ForgotPasswordRepository(schedulerProvider.get(), errorMapperProvider.get()),
        new LoginRadiusUserProvider(contextProvider.get(), ssoServiceProvider.get()),
        new NoticeStorage.SharedPrefsNoticeStorage(contextProvider.get()),
        new AccountGatewayImpl(contextProvider.get(), ssoServiceProvider.get()),
        ssoServiceProvider.get(), contextProvider.get());
  }

  /**
   * J48: the analytics hub, created unconfigured: MirrorApp builds the AnalyticsModule.Config after
   * injection and hands it over through AnalyticsModule.configure. One AppEventsTracker is every
   * listener no SDK tracker implements.
   */
  private AnalyticsModule createAnalyticsModule() {
    AppEventsTracker appEvents = new AppEventsTracker(contextProvider.get());
    return AnalyticsFactory.create(contextProvider.get(), appEvents, appEvents, appEvents, appEvents,
        appEvents, appEvents);
  }

  /**
   * J43: RequestsModule.createSyncRequestManager(ConfigLoader, TopicSyncManager,
   * ArticleRequestManager, AuthorsBioRequestManager, schedulers, TacoListCache, TacoCache); the
   * store, both request managers and the article / author-bio endpoints are not written yet.
   */
  private articles.ArticleStore createArticleFeed() {
    throw missing("articles.ArticleStoreImpl and its request managers (J43)");
  }

  /** J43: the ArticleRequestManager, which requests single articles, as BookmarkRepository takes it. */
  private app.articles.ArticleUpdateManager createArticleUpdateManager() {
    throw missing("ArticleRequestManager (J43)");
  }

  /**
   * J43: ConfigRepositoryImpl(UpdateManager, EditionCache, ConfigurationStorage); ConfigLoader
   * (which the article feed takes) calls ConfigRepository.processConfig, which no class declares.
   */
  private ConfigRepository createConfigRepository() {
    throw missing("ConfigRepository with processConfig (J43)");
  }

  /** J42: TopicShortcutProvider(context, TacosListDataStore); no TacosListDataStore is written. */
  private ShortcutSource createShortcutSource() {
    throw missing("TacosListDataStore for TopicShortcutProvider (J42)");
  }

  // ------------------------------ activity level (written by the lead) ----------------

  /**
   * LEAD: returns the builder of the activity-retained component (HiltReceiverBase), from which
   * the activity and fragment components are built on this component.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    throw missing("activity-retained component (written by the lead)");
  }

  // ------------------------------ MirrorAppInjector ----------------

  @Override
  public void injectApp(MirrorApp app) {
    injectMirrorApp(app);
  }

  private MirrorApp injectMirrorApp(MirrorApp instance) {
    MirrorAppMembersInjector.injectPrefsHelper(instance, advertisingIdHelperProvider.get());
    MirrorAppMembersInjector.injectNotificationManager(instance, notificationsManagerProvider.get());
    MirrorAppMembersInjector.injectAnalyticsManager(instance, analyticsModuleProvider.get());
    MirrorAppMembersInjector.injectRemoteConfig(instance, scopesManagerProvider.get());
    MirrorAppMembersInjector.injectLaunchController(instance, completableHolderProvider.get());
    MirrorAppMembersInjector.injectBookmarksDatabase(instance, bookmarksDatabaseProvider.get());
    MirrorAppMembersInjector.injectSessionManager(instance, bookmarkRepositoryProvider.get());
    MirrorAppMembersInjector.injectConfigProvider(instance, appConfigProvider.get());
    MirrorAppMembersInjector.injectHttpClient(instance, okHttpClientProvider.get());
    MirrorAppMembersInjector.injectUserPrefs(instance, placeholderProvider.get());
    MirrorAppMembersInjector.injectSessionStore(instance, schedulerProvider.get());
    MirrorAppMembersInjector.injectSettings(instance, loginControllerProvider.get());
    MirrorAppMembersInjector.injectFeatureFlags(instance, timeFormatterProvider.get());
    MirrorAppMembersInjector.injectSchedulerHub(instance, schedulerHubProvider.get());
    return instance;
  }

  // ------------------------------ AppLaunchInjector ----------------

  @Override
  public void injectReceiver(AppLaunchReceiver receiver) {
    AppLaunchReceiverMembersInjector.injectAppSettings(receiver, completableHolderProvider.get());
    AppLaunchReceiverMembersInjector.injectSettingsStore(receiver, dbCleanupJobProvider.get());
    AppLaunchReceiverMembersInjector.injectUserRepository(receiver, articleCacheProvider.get());
    AppLaunchReceiverMembersInjector.injectDatabaseCleaner(receiver, articleStoreProvider.get());
    AppLaunchReceiverMembersInjector.injectArticleRepository(receiver, tacoCacheProvider.get());
    AppLaunchReceiverMembersInjector.injectEventTracker(receiver, topicSyncerProvider.get());
    AppLaunchReceiverMembersInjector.injectPushTracker(receiver, topicSyncManagerProvider.get());
    AppLaunchReceiverMembersInjector.injectAuthorStore(receiver, schedulerProvider.get());
  }

  // ------------------------------ LibraryComponent.Builder ----------------

  @Override
  public SchedulerProvider schedulerProvider() {
    return schedulerProvider.get();
  }

  @Override
  public RemoteConfig remoteConfig() {
    return remoteConfigProvider.get();
  }

  @Override
  public articles.ArticleStore articleFeed() {
    return articleFeedProvider.get();
  }

  @Override
  public app.articles.ArticleStore articleStore() {
    return articleStoreProvider.get();
  }

  @Override
  public ContentDao contentDao() {
    return contentDaoProvider.get();
  }

  @Override
  public ContentCache contentCache() {
    return contentCacheProvider.get();
  }

  @Override
  public AuthorDao authorDao() {
    return authorDaoProvider.get();
  }

  @Override
  public MirrorDatabaseHelper databaseHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public TacoListCache tacoListCache() {
    return tacoListCacheProvider.get();
  }

  @Override
  public InstagramRemoteService.Endpoints instagramEndpoints() {
    return instagramEndpointsProvider.get();
  }

  @Override
  public ShortcutSource shortcutSource() {
    return shortcutSourceProvider.get();
  }

  @Override
  public ActivityCounter activityCounter() {
    return activityCounterProvider.get();
  }

  // ------------------------------ SplashViewModelFactory.DaggerEntryPoint ----------------

  @Override
  public CompletableHolder getAppComponent() {
    return completableHolderProvider.get();
  }

  @Override
  public ConfigRepository getAppConfig() {
    return configRepositoryProvider.get();
  }

  // ------------------------------ SsoDaggerEntryPoint ----------------

  @Override
  public LoginController ssoManager() {
    return loginControllerProvider.get();
  }

  @Override
  public SsoService ssoService() {
    return ssoServiceProvider.get();
  }

  @Override
  public LoginRadiusErrorMapper errorHandler() {
    return errorMapperProvider.get();
  }

  @Override
  public LoginRadiusErrorMapper errorMapper() {
    return errorMapperProvider.get();
  }

  @Override
  public SchedulerProvider dispatchers() {
    return schedulerProvider.get();
  }

  @Override
  public SsoConfig ssoConfig() {
    return ssoConfigProvider.get();
  }

  @Override
  public ConsentRepository consentRepository() {
    return consentRepositoryProvider.get();
  }

  @Override
  public UserStorage userStore() {
    return userStorageProvider.get();
  }

  @Override
  public AnalyticsTracker tracker() {
    return analyticsTrackerProvider.get();
  }

  public static final class Builder {
    private AppContextModule appContextModule;

    private Builder() {
    }

    public Builder contextModule(AppContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    public GeneratedAppComponent build() {
      Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
      return new GeneratedAppComponent(appContextModule);
    }
  }
}
