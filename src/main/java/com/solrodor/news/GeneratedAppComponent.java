/*
 * Builds and holds the app's object graph. initialize stores one Provider per app-wide object,
 * most of them wrapped in DoubleCheck, so the first get() creates the instance and later calls
 * return it; each lambda pulls its dependencies from other providers, so objects come into being
 * lazily and in dependency order. The public methods hand these instances to entry points, to the
 * app and receiver injectors and to LibraryComponent's Builder. Nested builders and Impl classes
 * form the activity-retained, activity, fragment and view-model levels. Their injections read the
 * app-level providers, so screens share the app-wide instances, while a ConsentManager is kept per
 * activity. Builder needs an AppContextModule before build.
 */
package com.solrodor.news;

import android.app.Application;
import di.CommentsModule;
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerActionProcessor;
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerViewModel;
import auth.register.EmailRegisterFactory;
import com.jaltevio.sso.data.email.RegistrationFormFields;
import ads2.AdsProviders;
import app.teaser2.TopicAdvertController;
import app.teaser2.Presenter;
import app.teaser2.PresenterRegistryImpl;
import app.teaser2.TopicFragment;
import app.teaser2.FragmentMembersInjector;
import app.comments.CommentsRepository;
import app.comments3.CommentCountMapper;
import com.solrodor.news.utils.TagTopicSyncer;
import app.discover.DiscoverConfig;
import com.solrodor.news.integration.discover.SsoLoginPrompt;
import com.solrodor.news.integration.discover.FollowedTopicsRepository;
import com.solrodor.news.integration.discover.ActivityNavigator;
import com.solrodor.news.integration.discover.TopicsUpdateRelay;
import com.solrodor.news.integration.discover.FollowedContentActivity;
import com.solrodor.news.utils.TacoNotificationSync;
import common.ViewContextKt;
import sso.core.AnalyticsEvent;
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment;
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment_MembersInjector;
import app.authorbio.AuthorBioDialog;
import app.authorbio.AuthorsFollowDialog;
import app.authorbio.ActivityMembersInjector;
import app.discover.DiscoverFragment;
import jalrodex.JalroDexFragment;
import discover.followed.ui.FollowedTagsFragment;
import app.followed.FollowedContentActor;
import com.jaltevio.discover.followed_content.tags.FollowedTagsViewModel;
import com.jaltevio.discover.followed_content.authors.JalroDexViewModel;
import model.DiscoverRepository;
import discover.DiscoverTab;
import kotlin.Unit;
import com.jaltevio.myaccount.ui.MyAccountFragment;
import com.jaltevio.myaccount.ui.MyAccountFragmentMembersInjector;
import com.jaltevio.myaccount.ui.FeedbackFragment;
import com.jaltevio.myaccount.ui.FeedbackFragmentMembersInjector;
import com.jaltevio.sso.data.email.RegisterEmailFragment;
import com.jaltevio.sso.data.email.EmailFragmentMembersInjector;
import androidx.appcompat.app.AppCompatActivity;
import app.article.detail.ArticleDetailFragment;
import app.articles.ArticleCacheSettings;
import app.banners.BannerProvider;
import app.articlecontent.ArticleContentCache;
import com.solrodor.news.ui.devoptions.DeveloperOptionsActivity;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthViewModel;
import com.solrodor.news.ui.externallink.ExternalLinkActivity;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity;
import com.jaltevio.tutorial.ui.TutorialActivity;
import com.solrodor.news.ui.topic.detail.TopicDetailActivity;
import com.solrodor.news.ui.topic.detail.TopicDetailActivityMembersInjector;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherMembersInjector;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity_MembersInjector;
import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.solrodor.news.ui.article.single.SingleArticleMembersInjector;
import registration.RegisterFragment;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;
import com.jaltevio.sso.data.email.LoginOrRegisterActivityMembersInjector;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.jaltevio.sso.data.email.LoginEmailActivityMembersInjector;
import com.jaltevio.sso.data.email.RegisterActivity;
import com.jaltevio.sso.data.email.RegisterActivityMembersInjector;
import com.jaltevio.sso.data.email.RegisterEmailActivity;
import com.jaltevio.sso.data.email.RegisterEmailActivityMembersInjector;
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity;
import com.jaltevio.sso.profile.ProfileActivity;
import featurediscovery.FeatureDiscoveryManager;
import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;
import app.taboola2.TaboolaConfigFactory;
import taboola.TaboolaModule;
import di2.ProviderModule;
import app.cache.CacheFactory;
import app.article2.ArticleImporter;
import app.article2.InstagramEmbedLoader;
import reporting.ErrorReporter;
import injection.JobsDaggerEntryPoint;
import settings.AdsSettings;
import sso.core.ImageLoader;
import sso.core.GlideProfileImageLoader;
import app.settings.SettingsFactory;
import playback.Navigation;
import com.solrodor.news.ui.linkdispatcher.DeepLinkNavigator;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.config.ConnectivityChecker;
import app.consent.ConsentManager;
import app.data.GalleryImageDao;
import app.data.PhotoGalleryDao;
import app.factory.CmpManagerFactory;
import app.factory.MainMirrorPresenterFactory;
import base.BaseActivity;
import base.BaseActivityInjector;
import com.jaltevio.myaccount.ui.FeedbackViewModel;
import com.jaltevio.myaccount.ui.FeedbackViewModelKeyProvider;
import com.jaltevio.myaccount.ui.MyAccountViewModel;
import com.jaltevio.myaccount.ui.MyAccountViewModelKeyProvider;
import com.solrodor.news.bookmarks.ui.list.BookmarksActionProcessor;
import com.solrodor.news.bookmarks.ui.list.BookmarksViewModel;
import com.solrodor.news.bookmarks.ui.list.BookmarksViewModelKeyProvider;
import com.solrodor.news.integration.feedback.FeedbackActivity;
import com.solrodor.news.ui.devoptions.RemoteConfigActivity;
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity;
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity_MembersInjector;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.splash.SplashViewModel;
import com.solrodor.news.ui.splash.SplashViewModelKeyProvider;
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivityMembersInjector;
import com.solrodor.news.utils.SplashViewModelFactory;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.SetBuilder;
import sso.ui.LoginFlowFactory;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import io.reactivex.Maybe;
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
import app.article2.ArticleRequestManager;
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
import app.cache2.TacosListDataStore;
import app.cache2.TacosListDataStoreImpl;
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
import app.shortcut.TopicShortcutProvider;
import app.sso2.SsoProvider;
import app.topics.StringHolder;
import app.topics.TopicFetcher;
import app.topics.TopicSyncManager;
import app.topics.TopicSyncer;
import auth.register.LoginRadiusErrorMapper;
import auth.register.SocialProvidersRepository;
import authors.AuthorsBioRequestManager;
import common.SchedulerProvider;
import config.ConfigRepository;
import config.ConfigRepositoryImpl;
import configuration.ConfigurationStorage;
import contextmodule.AppContextModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.DataModule;
import di.providers.JobsModule;
import di.providers.RequestsModule;
import di.providers.RemoteConfigModule;
import di.providers.ServicesModule;
import di.providers.TopicModule;
import hub.SchedulerHub;
import okhttp3.OkHttpClient;
import providers.ProviderFactory;
import shortcutsource.ShortcutSource;
import sync.ConfigLoader;
import timeformat.TimeFormatter;
import timing.TimingLogger;

import java.io.File;

import javax.inject.Provider;

/**
 * The app component, written by hand in the form Dagger generates: every app-wide object is created
 * once, on first use, through the modules and constructors the app declares, and handed to the
 * injectors and entry points this component implements (see HiltComponentBase).
 */
public final class GeneratedAppComponent extends HiltComponentBase implements JobsDaggerEntryPoint {
  /**
   * The only source of Context and Application; Builder.build makes sure it is set.
   */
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
  private Provider<TacoNotificationSync> tacoNotificationSyncProvider;
  private Provider<ArticleDetailScope.ScopesManager> scopesManagerProvider;
  private Provider<PlaceholderProvider> placeholderProvider;
  private Provider<TimeFormatter> timeFormatterProvider;
  private Provider<BookmarksDatabase> bookmarksDatabaseProvider;
  /**
   * Unscoped, with two levels of laziness: get() returns an SsoProvider lambda, and only calling
   * that lambda performs the registry lookup.
   */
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
  /**
   * The feed type articles.ArticleStore, which is a different type from app.articles.ArticleStore
   * held at articleStoreProvider.
   */
  private Provider<articles.ArticleStore> articleFeedProvider;
  private Provider<ConfigRepository> configRepositoryProvider;
  private Provider<ShortcutSource> shortcutSourceProvider;
  private Provider<ConnectivityChecker> connectivityCheckerProvider;
  private Provider<PhotoGalleryDao> photoGalleryDaoProvider;
  private Provider<CommentsRepository> commentsRepositoryProvider;
  private Provider<Presenter.PresenterRegistry> presenterRegistryProvider;
  private Provider<TagTopicSyncer> tagTopicSyncerProvider;
  private Provider<TopicAdvertController.AdvertLoaderFactory> advertLoaderFactoryProvider;
  private Provider<DiscoverConfig> discoverConfigProvider;
  private Provider<ArticleDetailScope> articleDetailScopeProvider;
  private Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;
  private Provider<TaboolaConfig> taboolaConfigProvider;
  private Provider<TaboolaRepository> taboolaRepositoryProvider;
  private Provider<TextSizeMetrics> textSizeMetricsProvider;
  private Provider<ArticleImporter> articleImporterProvider;
  private Provider<AdsSettings.Config> adsConfigProvider;
  private Provider<analytics.SsoAnalytics> ssoAnalyticsProvider;
  private Provider<ImageLoader> imageLoaderProvider;
  private Provider<ArticleRequestManager> articleRequestManagerProvider;
  private Provider<AuthorsBioRequestManager> authorsBioRequestManagerProvider;
  private Provider<ConfigurationStorage> configurationStorageProvider;
  private Provider<ConfigLoader> configLoaderProvider;
  private Provider<TacosListDataStore> tacosListDataStoreProvider;

  /**
   * Private, so instances come only from Builder.build. initialize only stores providers, so
   * constructing the component creates none of the app's objects.
   */
  private GeneratedAppComponent(AppContextModule appContextModuleParam) {
    this.appContextModule = appContextModuleParam;
    initialize();
  }

  /**
   * Call contextModule before build; build fails without it.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The lambdas read the provider fields when get() runs, not when they are assigned, so the order
   * here doesn't matter. For example, configLoaderProvider's lambda reads
   * configRepositoryProvider, which is assigned further down. This only works if no get() happens
   * before initialize returns, because a field not yet assigned is still null.
   */
  private void initialize() {
    // Not wrapped in DoubleCheck: each get() calls the module's method again and returns whatever
    // it gives.
    this.contextProvider = appContextModule::provideContext;
    this.applicationProvider = appContextModule::provideApplication;
    // DoubleCheck.provider creates the object on the first get() and returns that same instance
    // afterwards, even when several threads make the first call at once; most bindings below
    // follow this pattern.
    this.schedulerProvider = DoubleCheck.provider(ServiceModule.INSTANCE::provideServiceBuilder);
    // The SettingsModule is only reachable from this lambda, so it is dropped once the preferences
    // exist.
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
    // One HTTP client for the app: remoteEndpointsProvider, instagramEndpointsProvider,
    // loginRadiusEndpointsProvider, the Taboola endpoints, the comments module and MirrorApp all
    // receive this instance.
    this.okHttpClientProvider = DoubleCheck.provider(
        () -> HttpClientFactory.INSTANCE.createHttpClient(contextProvider.get(), appInfoProvider.get()));
    this.remoteEndpointsProvider = DoubleCheck.provider(
        () -> RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory.provideRemoteServiceEndpoints(
            okHttpClientProvider.get(), appInfoProvider.get()));
    this.timingLoggerProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideMetricsPrinter(appInfoProvider.get()));
    // One MirrorDatabaseHelper, shared by the DAOs, articleStore, TopicSyncer,
    // ArticleRequestManager, DbCleanupJob, each ArticleImporter and DbHealthViewModel.
    this.databaseHelperProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideDatabaseHelper(contextProvider.get(), loggerProvider.get()));
    // The util's config is built from appConfig and deviceInfo at the same moment as the util, and
    // only the util holds it.
    this.remoteImageAlternatesUtilProvider = DoubleCheck.provider(
        () -> RemoteImageAlternatesUtil_Factory.newInstance(contextProvider.get(),
            RemoteImageAlternatesUtil_Config_Factory.newInstance(appConfigProvider.get(),
                deviceInfoProvider.get())));
    this.articleStoreProvider = DoubleCheck.provider(
        () -> di.AppModule.INSTANCE.provideArticleStore(contextProvider.get(),
            databaseHelperProvider.get(), remoteImageAlternatesUtilProvider.get(), moshiProvider.get()));
    // The DAOs wrap the shared helper; the caches below are built on these DAOs instead of on the
    // helper directly.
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
    // ArticleCache combines topicCache with articleStore. AppLaunchReceiver, TopicFragment, both
    // article activities, the bookmarks repository and the importer all receive this one instance.
    this.articleCacheProvider = DoubleCheck.provider(
        () -> DataModule.INSTANCE.provideArticleHelper(topicCacheProvider.get(),
            articleStoreProvider.get(), timingLoggerProvider.get()));
    this.jobSchedulerProvider = DoubleCheck.provider(
        () -> JobsModule.INSTANCE.createJobManager(contextProvider.get()));
    // The ResponseStore keeps files in the cache directory's responses folder. Each
    // ArticleImporter builds its own store on the same folder.
    this.articleSyncerProvider = DoubleCheck.provider(
        () -> new ArticleSyncer(articleStoreProvider.get(),
            new ResponseStore(new File(contextProvider.get().getCacheDir(), "responses")),
            jobSchedulerProvider.get()));
    // TopicSyncer takes ArticleSyncer, so its first get() also creates the syncer and the job
    // scheduler.
    this.topicSyncerProvider = DoubleCheck.provider(
        () -> new TopicSyncer(databaseHelperProvider.get(), articleStoreProvider.get(),
            topicCacheProvider.get(), articleSyncerProvider.get(), loggerProvider.get()));
    this.topicFetcherProvider = DoubleCheck.provider(
        () -> new TopicFetcher(remoteEndpointsProvider.get(), topicSyncerProvider.get()));
    // The arguments show that creating TopicSyncManager pulls in the fetcher, TopicSyncer, the
    // remote endpoints with the HTTP client, the taco and article caches, app info and the
    // schedulers.
    this.topicSyncManagerProvider = DoubleCheck.provider(
        () -> TopicModule.INSTANCE.createTopicManager(topicFetcherProvider.get(),
            jobSchedulerProvider.get(), articleCacheProvider.get(), tacoListCacheProvider.get(),
            tacoCacheProvider.get(), appInfoProvider.get(), schedulerProvider.get()));
    // SchedulerHub is injected into MirrorApp, so injecting the app builds this whole topic-sync
    // chain.
    this.schedulerHubProvider = DoubleCheck.provider(
        () -> new SchedulerHub(topicSyncManagerProvider.get(), tacoCacheProvider.get(),
            schedulerProvider.get()));
    this.stringHolderProvider = DoubleCheck.provider(ServicesModule.INSTANCE::provideCacheHelper);
    this.cleanDbStatsProvider = DoubleCheck.provider(
        () -> ServicesModule.INSTANCE.provideConnectivityHelper(contextProvider.get()));
    this.activityCounterProvider = DoubleCheck.provider(ServicesModule.INSTANCE::provideStoreHelper);
    // A single DbCleanupJob for AppLaunchReceiver, DbHealthActivity and cleanDbJob().
    this.dbCleanupJobProvider = DoubleCheck.provider(
        () -> new DbCleanupJob(databaseHelperProvider.get(), articleStoreProvider.get(),
            stringHolderProvider.get(), onboardingDaoProvider.get(), topicCacheProvider.get(),
            authorDaoProvider.get(), loggerProvider.get(), jobSchedulerProvider.get(),
            activityCounterProvider.get(), cleanDbStatsProvider.get()));
    this.remoteConfigProvider = DoubleCheck.provider(
        () -> ProviderFactory.INSTANCE.createProvider(contextProvider.get()));
    // Only the endpoints are kept; the InstagramRemoteService object itself is dropped after
    // createEndpoints.
    this.instagramEndpointsProvider = DoubleCheck.provider(
        () -> new InstagramRemoteService(okHttpClientProvider.get()).createEndpoints());
    // One holder, shared by MirrorApp, AppLaunchReceiver, getAppComponent(), MainMirrorActivity,
    // LinkDispatcherActivity and both article activities.
    this.completableHolderProvider = DoubleCheck.provider(CompletableHolder::new);
    // Assembled from a new id client and a random id generator, plus the shared preferences and
    // schedulers; MirrorApp and TaboolaConfig receive this instance.
    this.advertisingIdHelperProvider = DoubleCheck.provider(
        () -> UtilsProvider.INSTANCE.createIdManager(UtilsProvider.INSTANCE.createIdClient(),
            UtilsProvider.INSTANCE.createRandomIdGenerator(), appPreferencesProvider.get(),
            schedulerProvider.get()));
    // Reads ioScheduler from the shared SchedulerProvider, so the schedulers are created first.
    this.notificationsManagerProvider = DoubleCheck.provider(
        () -> new NotificationsManager.AirshipNotificationsManager(schedulerProvider.get().ioScheduler()));
    // Holds the same NotificationsManager that MirrorApp receives.
    this.tacoNotificationSyncProvider = DoubleCheck.provider(
        () -> new TacoNotificationSync(notificationsManagerProvider.get(), tacoListCacheProvider.get()));
    this.scopesManagerProvider = DoubleCheck.provider(di2.AppModule.INSTANCE::provideCache);
    this.placeholderProvider = DoubleCheck.provider(di2.AppModule.INSTANCE::provideDefaultState);
    this.timeFormatterProvider = DoubleCheck.provider(
        () -> TimeFormatterProvider.INSTANCE.createTimeFormatter(contextProvider.get()));
    // The same database goes to MirrorApp, the bookmarks repository and DbHealthViewModel.
    this.bookmarksDatabaseProvider = DoubleCheck.provider(
        () -> BookmarksModule.INSTANCE.provideBookmarksDatabase(contextProvider.get()));
    // MirrorApp.setupSso registers the SsoProvider in use (the real login controller, or a stub
    // when SSO is off); the bookmarks read the account through it, once setup has run.
    this.ssoProviderProvider = () -> () -> new DependencyRegistry().get(SsoProvider.class).getService();
    // The sign-in injections, ForgotPasswordRepository, errorHandler() and errorMapper() all
    // receive this one mapper.
    this.errorMapperProvider = DoubleCheck.provider(
        () -> new LoginRadiusErrorMapper(contextProvider.get()));
    // Also handed out by userStore() and held by the login controller.
    this.userStorageProvider = DoubleCheck.provider(
        () -> new SharedPrefsUserStorage(contextProvider.get()));
    // SocialProvidersRepository and SsoServiceImpl both receive these same endpoints.
    this.loginRadiusEndpointsProvider = DoubleCheck.provider(
        () -> new LoginRadiusRemoteService(okHttpClientProvider.get()).createEndpoints());
    this.ssoConfigProvider = DoubleCheck.provider(this::createSsoConfig);
    // The first get() runs createSsoService and so initialises the SDK. ConsentRepository,
    // LoginController, the sign-in injections and ssoService() can each be that first caller.
    this.ssoServiceProvider = DoubleCheck.provider(this::createSsoService);
    // Creating the consent repository also initialises the SSO SDK, through ssoServiceProvider.
    this.consentRepositoryProvider = DoubleCheck.provider(
        () -> new ConsentRepositoryImpl(ssoServiceProvider.get()));
    // Building the controller also builds SsoService. MirrorApp's injection asks for the
    // controller, so injecting the app initialises the SDK.
    this.loginControllerProvider = DoubleCheck.provider(this::createLoginController);
    // Created before the analytics module, which receives it in createAnalyticsModule.
    this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTracker::new);
    this.analyticsModuleProvider = DoubleCheck.provider(this::createAnalyticsModule);
    // Also handed to BookmarkRepository through createArticleUpdateManager, so article requests
    // and bookmark updates share one manager.
    this.articleRequestManagerProvider = DoubleCheck.provider(
        () -> new ArticleRequestManager(remoteEndpointsProvider.get(), databaseHelperProvider.get(),
            articleStoreProvider.get(), articleSyncerProvider.get(), schedulerProvider.get()));
    // Shares the remote endpoints, AuthorDao and schedulers; only the feed built in
    // createArticleFeed uses it.
    this.authorsBioRequestManagerProvider = DoubleCheck.provider(
        () -> new AuthorsBioRequestManager(remoteEndpointsProvider.get(), authorDaoProvider.get(),
            schedulerProvider.get()));
    // Shared by ConfigLoader's remote config service and ConfigRepositoryImpl.
    this.configurationStorageProvider = DoubleCheck.provider(
        () -> new ConfigurationStorage(contextProvider.get()));
    // The remote config service is created inline here, and only the loader holds it.
    this.configLoaderProvider = DoubleCheck.provider(
        () -> new ConfigLoader(appConfigProvider.get(), schedulerProvider.get(),
            remoteEndpointsProvider.get(), configRepositoryProvider.get(), appInfoProvider.get(),
            RemoteConfigModule.INSTANCE.createRemoteConfigService(contextProvider.get(),
                configurationStorageProvider.get(), remoteEndpointsProvider.get())));
    // Wraps the shared TacoListCache; the shortcut source and the topics pager view model read it.
    this.tacosListDataStoreProvider = DoubleCheck.provider(
        () -> new TacosListDataStoreImpl(tacoListCacheProvider.get()));
    // The instance articleFeed() returns, which LibraryComponent syncs and several screens receive
    // as their update manager or article store.
    this.articleFeedProvider = DoubleCheck.provider(this::createArticleFeed);
    // get() on ssoProviderProvider returns the SsoProvider without calling it, so creating the
    // repository doesn't yet need the registry entry.
    this.bookmarkRepositoryProvider = DoubleCheck.provider(
        () -> BookmarksModule.INSTANCE.provideBookmarksRepository(bookmarksDatabaseProvider.get(),
            articleStoreProvider.get(), createArticleUpdateManager(), articleCacheProvider.get(),
            ssoProviderProvider.get()));
    this.configRepositoryProvider = DoubleCheck.provider(this::createConfigRepository);
    this.shortcutSourceProvider = DoubleCheck.provider(this::createShortcutSource);
    // A single checker, shared by the article screens, TopicFragment, the advert loader factory
    // and articleDetailScope.
    this.connectivityCheckerProvider = DoubleCheck.provider(
        () -> app.di.AppModule.INSTANCE.provideContextHelper(contextProvider.get()));
    // This GalleryImageDao belongs to the PhotoGalleryDao; the importer and DbHealthViewModel each
    // create their own over the same helper.
    this.photoGalleryDaoProvider = DoubleCheck.provider(
        () -> new PhotoGalleryDao(databaseHelperProvider.get(), new GalleryImageDao(databaseHelperProvider.get())));
    // The comments API is built on the app's HTTP client, which CommentsModule hands it.
    this.commentsRepositoryProvider = DoubleCheck.provider(() -> {
      // Runs once, inside the first get(), which comes from articleDetailScope or from a
      // TopicFragment's CommentCountMapper.
      CommentsModule.INSTANCE.setConfig(new CommentsModule.Config(okHttpClientProvider.get()));
      return AdsProviders.INSTANCE.createAnalytics();
    });
    this.presenterRegistryProvider = DoubleCheck.provider(PresenterRegistryImpl::new);
    this.tagTopicSyncerProvider = DoubleCheck.provider(
        () -> new TagTopicSyncer(topicCacheProvider.get(), appConfigProvider.get(), configRepositoryProvider.get()));
    // The factory is shared; createTopicAdvertController builds a new controller on it for each
    // TopicFragment.
    this.advertLoaderFactoryProvider = DoubleCheck.provider(
        () -> AdsProviders.INSTANCE.createLoaderFactory(contextProvider.get(), deviceInfoProvider.get(),
            connectivityCheckerProvider.get()));
    this.discoverConfigProvider = DoubleCheck.provider(this::createDiscoverConfig);
    // Reads Resources from the application context once, at creation, and keeps the shared
    // preferences.
    this.textSizeMetricsProvider = DoubleCheck.provider(
        () -> new TextSizeMetrics(contextProvider.get().getResources(), appPreferencesProvider.get()));
    // Needs the advertising id helper, so the first get() creates that helper too if MirrorApp's
    // injection hasn't already done so.
    this.taboolaConfigProvider = DoubleCheck.provider(
        () -> TaboolaConfigFactory.INSTANCE.createConfig(contextProvider.get(), advertisingIdHelperProvider.get()));
    // The endpoints are created here and only the repository keeps them.
    this.taboolaRepositoryProvider = DoubleCheck.provider(
        () -> TaboolaModule.INSTANCE.createRepository(taboolaConfigProvider.get(),
            TaboolaModule.INSTANCE.createEndpoints(okHttpClientProvider.get())));
    // One scope object for ArticleDetailActivity and SingleArticleActivity. Creating it pulls in
    // the Taboola repository, the comments repository, text size metrics and the remote config.
    this.articleDetailScopeProvider = DoubleCheck.provider(
        () -> ProviderModule.INSTANCE.provideCommentsPresenter(textSizeMetricsProvider.get(),
            authorDaoProvider.get(), timeFormatterProvider.get(), placeholderProvider.get(),
            remoteConfigProvider.get(), taboolaRepositoryProvider.get(), connectivityCheckerProvider.get(),
            schedulerProvider.get(), commentsRepositoryProvider.get()));
    this.featureDiscoveryManagerProvider = DoubleCheck.provider(
        () -> CacheFactory.INSTANCE.createCache(contextProvider.get()));
    // Both arguments read the same isAdsEnabled value, so they always agree.
    this.adsConfigProvider = DoubleCheck.provider(
        () -> new AdsSettings.Config(appConfigProvider.get().isAdsEnabled(), appConfigProvider.get().isAdsEnabled()));
    // Unscoped: each get() asks the cached AnalyticsModule for getLoginAnalytics, and the first
    // one creates the module.
    this.ssoAnalyticsProvider = () -> analyticsModuleProvider.get().getLoginAnalytics();
    this.imageLoaderProvider = DoubleCheck.provider(GlideProfileImageLoader::new);
    // Unscoped: an importer holds the article it imports, so each import gets its own.
    this.articleImporterProvider =
        () -> new ArticleImporter(databaseHelperProvider.get(), articleStoreProvider.get(),
            new InstagramEmbedLoader(instagramEndpointsProvider.get(), databaseHelperProvider.get(),
                contentDaoProvider.get(), appConfigProvider.get()),
            photoGalleryDaoProvider.get(), new GalleryImageDao(databaseHelperProvider.get()),
            contentDaoProvider.get(),
            ServicesModule.INSTANCE.provideImageAlternates(remoteImageAlternatesUtilProvider.get()),
            new ResponseStore(new File(contextProvider.get().getCacheDir(), "responses")),
            contentCacheProvider.get(), articleCacheProvider.get(), new ErrorReporter());
  }

  // ------------------------------ bindings that wait on other jobs ----------------
  // Each names what is missing; until it is brought in, the binding fails with that message.

  private static UnsupportedOperationException missing(String what) {
    // Returns the exception instead of throwing it, so a caller writes throw missing(...); the
    // message begins with the component's name.
    return new UnsupportedOperationException("GeneratedAppComponent: " + what);
  }

  /** The keys, site and links of the sign-in, from the resources. */
  private SsoConfig createSsoConfig() {
    // Read from the application context's resources, once, since the provider is scoped.
    return SsoConfigFactoryKt.fromResources(SsoConfig.Companion, contextProvider.get());
  }

  /**
   * The LoginRadius service, registering through RegisterRequestMapper. The SDK is
   * initialised with the config here, before any sign-in screen asks it for a login.
   */
  private SsoService createSsoService() {
    // The second get() calls on ssoConfigProvider and loginRadiusEndpointsProvider return the
    // instances the first calls built.
    SsoService.SsoServiceImpl ssoService = new SsoService.SsoServiceImpl(contextProvider.get(),
        ssoConfigProvider.get(),
        new SocialProvidersRepository(ssoConfigProvider.get(), loginRadiusEndpointsProvider.get()),
        new RegisterRequestMapper(), loginRadiusEndpointsProvider.get(), errorMapperProvider.get());
    // Because it runs inside DoubleCheck, this happens only once, for whichever caller first asks
    // for the service.
    ssoService.initializeSdk();
    return ssoService;
  }

  /** The login controller, opening the sign-in screens through LoginNavigatorImpl. */
  private LoginController createLoginController() {
    // ForgotPasswordRepository, LoginRadiusUserProvider, AccountGatewayImpl, the notice storage
    // and the logout handler are created here and held only by this controller; the SsoService,
    // UserStorage, error mapper and schedulers are the shared ones.
    return new LoginController.LoginControllerImpl(new LoginNavigatorImpl(contextProvider.get()),
        userStorageProvider.get(), new DefaultLogoutHandler(),
        new ForgotPasswordRepository(schedulerProvider.get(), errorMapperProvider.get()),
        new LoginRadiusUserProvider(contextProvider.get(), ssoServiceProvider.get()),
        new NoticeStorage.SharedPrefsNoticeStorage(contextProvider.get()),
        new AccountGatewayImpl(contextProvider.get(), ssoServiceProvider.get()),
        ssoServiceProvider.get(), contextProvider.get());
  }

  /**
   * The analytics hub, created unconfigured: MirrorApp builds the AnalyticsModule.Config after
   * injection and hands it over through AnalyticsModule.configure. One AppEventsTracker is every
   * listener no SDK tracker implements.
   */
  private AnalyticsModule createAnalyticsModule() {
    AppEventsTracker appEvents = new AppEventsTracker(contextProvider.get());
    // The tracker passed here is the same instance that tracker() returns.
    return AnalyticsFactory.create(contextProvider.get(), analyticsTrackerProvider.get(), appEvents,
        appEvents, appEvents, appEvents, appEvents, appEvents);
  }

  // ------------------------------ article feed ----------------------

  /** The article feed: ArticleStoreImpl through RequestsModule. */
  private articles.ArticleStore createArticleFeed() {
    // Asks for ConfigLoader first, and that builds ConfigRepositoryImpl. The repository only wraps
    // articleFeedProvider in a Lazy, so it doesn't re-enter this method while the feed is still
    // being built.
    return RequestsModule.INSTANCE.createSyncRequestManager(configLoaderProvider.get(),
        topicSyncManagerProvider.get(), articleRequestManagerProvider.get(),
        authorsBioRequestManagerProvider.get(), schedulerProvider.get(), tacoListCacheProvider.get(),
        tacoCacheProvider.get());
  }

  /** The ArticleRequestManager, which requests single articles, as BookmarkRepository takes it. */
  private app.articles.ArticleUpdateManager createArticleUpdateManager() {
    // The same instance articleRequestManagerProvider holds, returned as the ArticleUpdateManager
    // type.
    return articleRequestManagerProvider.get();
  }

  /**
   * The article feed takes ConfigLoader, which takes this repository, so the repository takes the
   * feed lazily, as Dagger breaks such a cycle.
   */
  private ConfigRepository createConfigRepository() {
    // DoubleCheck.lazy doesn't call get() yet; the feed is fetched on the Lazy's first get() and
    // cached there, after both objects exist.
    return new ConfigRepositoryImpl(DoubleCheck.lazy(articleFeedProvider), editionCacheProvider.get(),
        configurationStorageProvider.get(), databaseHelperProvider.get(), onboardingDaoProvider.get(),
        topicCacheProvider.get(), tacoListCacheProvider.get());
  }

  /** The topic shortcuts, from the selected topics. */
  private ShortcutSource createShortcutSource() {
    // Built on the shared TacosListDataStore, which reads the shared TacoListCache.
    return new TopicShortcutProvider(contextProvider.get(), tacosListDataStoreProvider.get());
  }

  // ------------------------------ JobsDaggerEntryPoint ----------------

  @Override
  public ArticleImporter remoteContentProcessor() {
    // A new importer on every call, because the provider is unscoped.
    return articleImporterProvider.get();
  }

  @Override
  public DbCleanupJob cleanDbJob() {
    // The same DbCleanupJob on every call.
    return dbCleanupJobProvider.get();
  }

  // ------------------------------ activity level ----------------

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder, and each build creates a new retained component with its
    // own lifecycle.
    return new ActivityRetainedCBuilder();
  }

  // ------------------------------ MirrorAppInjector ----------------

  @Override
  public void injectApp(MirrorApp app) {
    injectMirrorApp(app);
  }

  private MirrorApp injectMirrorApp(MirrorApp instance) {
    // Injection creates each object it hands over that doesn't exist yet. Through
    // loginControllerProvider and schedulerHubProvider, this includes the SSO SDK initialisation
    // and the whole topic-sync chain.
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
    // Repeated injections hand out the same scoped instances.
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
    // LibraryComponent registers what these methods return in its DependencyRegistry, so registry
    // lookups and injected fields see the same instances.
    return schedulerProvider.get();
  }

  @Override
  public RemoteConfig remoteConfig() {
    return remoteConfigProvider.get();
  }

  @Override
  public articles.ArticleStore articleFeed() {
    // The feed that LibraryComponent.getSync synchronises.
    return articleFeedProvider.get();
  }

  @Override
  public app.articles.ArticleStore articleStore() {
    // The database-backed store from di.AppModule, not the feed returned by articleFeed().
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
    // The same ConfigRepositoryImpl that the fragments and the Discover repository receive.
    return configRepositoryProvider.get();
  }

  // ------------------------------ SsoDaggerEntryPoint ----------------

  @Override
  public LoginController ssoManager() {
    // The controller that JaltevioUpdatePasswordActivity sends its reset through; the same
    // instance is set on JaltevioForgotPasswordActivity.account.
    return loginControllerProvider.get();
  }

  @Override
  public SsoService ssoService() {
    return ssoServiceProvider.get();
  }

  /**
   * errorHandler() and errorMapper() return the same instance.
   */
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
    // The same SchedulerProvider that schedulerProvider() returns.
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

  /**
   * A new controller on each call; only the loader factory, the schedulers and the analytics
   * module are shared.
   */
  private TopicAdvertController createTopicAdvertController() {
    return AdsProviders.INSTANCE.createAdLoader(advertLoaderFactoryProvider.get(), schedulerProvider.get(),
        analyticsModuleProvider.get());
  }

  /** The Discover tab's and the followed-content screens' configuration. */
  private DiscoverConfig createDiscoverConfig() {
    // Built once and shared by DiscoverFragment, JalroDexFragment, FollowedTagsFragment and the
    // FollowedTags and JalroDex view models. The TopicsUpdateRelay is created here and only its
    // observe() stream is kept. isTablet is read once, when the config is built.
    return new DiscoverConfig(
        new SsoLoginPrompt(ssoProviderProvider.get(), AnalyticsEvent.EventOrigin.ScreenOrigin.INSTANCE,
            "LoginDialogFragment"),
        new FollowedTopicsRepository(configRepositoryProvider.get(), tacoListCacheProvider.get(),
            tacoCacheProvider.get(), topicCacheProvider.get(), authorDaoProvider.get(),
            tacoNotificationSyncProvider.get()),
        new com.solrodor.news.integration.discover.AnalyticsTracker(analyticsModuleProvider.get()),
        ActivityNavigator::new,
        new TopicsUpdateRelay(schedulerProvider.get().mainThreadScheduler()).observe(),
        schedulerProvider.get(),
        ViewContextKt.isTablet(contextProvider.get().getResources()));
  }

  /** ConsentManager is activity-scoped: the main screen's start-up request and its settings share one. */
  private final Map<Activity, ConsentManager> consentManagers = new WeakHashMap<>();

  private ConsentManager consentManager(Activity activity) {
    // One manager per Activity instance, so MainMirrorActivity's presenter and createNavigation
    // for fragments in that activity get the same one. The map itself holds each activity only
    // weakly.
    return consentManagers.computeIfAbsent(activity, CmpManagerFactory.INSTANCE::createCmpManager);
  }

  // ------------------------------ subcomponents ----------------
  // Application > activity-retained > activity > fragment, and view model below the retained
  // component, as Hilt nests them: each level reads the app-wide objects above and creates its own.

  private final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl();
    }
  }

  private final class ActivityRetainedCImpl extends HiltReceiverBase {
    /**
     * One lifecycle per retained component, returned by getActivityRetainedLifecycle.
     */
    private final ActivityRetainedLifecycle lifecycle =
        ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }
  }

  private final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here, at the call, instead of at build.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Fails if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(activity);
    }
  }

  /** The view models Hilt makes for injected activities and fragments, by class name. */
  private Set<String> viewModelKeys() {
    // This set and the map in getHiltViewModelMap list the same eight keys. Hilt's factory uses
    // that map only for classes named here, so a new view model needs an entry in both. The 5 is
    // only the builder's starting size.
    return SetBuilder.<String>newSetBuilder(5)
        .add(SplashViewModelKeyProvider.provide())
        .add(TopicsPagerViewModel.class.getName())
        .add(BookmarksViewModelKeyProvider.getKey())
        .add(MyAccountViewModelKeyProvider.provide())
        .add(FeedbackViewModelKeyProvider.provide())
        .add(FollowedTagsViewModel.class.getName())
        .add(JalroDexViewModel.class.getName())
        .add(DbHealthViewModel.class.getName())
        .build();
  }

  private DefaultViewModelFactories.InternalFactoryFactory internalFactoryFactory() {
    // Built anew on each call, with a new key set and a new ViewModelCBuilder.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        applicationProvider.get(), viewModelKeys(), new ViewModelCBuilder());
  }

  private final class ActivityCImpl extends HiltActivityBase {
    /**
     * The activity being injected; the main presenter, its consent manager and the fragment
     * builders are made for it.
     */
    private final Activity activity;

    private ActivityCImpl(Activity activity) {
      this.activity = activity;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return internalFactoryFactory();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragments injected through this builder see this activity, so createNavigation and
      // consentManager work on their host.
      return new FragmentCBuilder(activity);
    }

    /** The fields every BaseActivity reads in onCreate. */
    private void injectBaseActivity(BaseActivity instance) {
      BaseActivityInjector.injectTracker(instance, analyticsModuleProvider.get());
      BaseActivityInjector.injectDispatcher(instance, schedulerProvider.get());
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectBaseActivity(splashActivity);
    }

    @Override
    public void injectActivity(MainMirrorActivity instance) {
      injectBaseActivity(instance);
      MainMirrorActivityMembersInjector.injectAppServices(instance, completableHolderProvider.get());
      // Before the controller, whose constructor reads the activity's podcast setting.
      MainMirrorActivityMembersInjector.injectPodcastSettings(instance, appConfigProvider.get());
      // consentManager(activity) returns the same manager that this activity's account fragments
      // get through createNavigation. The app updater is new on each injection.
      MainMirrorActivityMembersInjector.injectActivityController(instance,
          MainMirrorPresenterFactory.INSTANCE.createPresenter(activity, analyticsModuleProvider.get(),
              LoginFlowFactory.INSTANCE.createAppUpdater(activity), schedulerProvider.get(),
              connectivityCheckerProvider.get(), ssoProviderProvider.get(), articleFeedProvider.get(),
              appPreferencesProvider.get(), appConfigProvider.get(), consentManager(activity)));
      // The same feed the presenter received one line above.
      MainMirrorActivityMembersInjector.injectUpdateNotifier(instance, articleFeedProvider.get());
    }

    @Override
    public void injectActivity(PhotoGalleryActivity instance) {
      injectBaseActivity(instance);
      PhotoGalleryActivity_MembersInjector.injectNavigator(instance, photoGalleryDaoProvider.get());
      PhotoGalleryActivity_MembersInjector.injectImageLoader(instance, placeholderProvider.get());
    }

    @Override
    public void injectActivity(RemoteConfigActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectActivity(TermsPolicyActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void injectFollowedContentActivity(FollowedContentActivity followedContentActivity) {
      injectBaseActivity(followedContentActivity);
    }

    @Override
    public void injectActivity(DeveloperOptionsActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void injectActivity(DbHealthActivity activity) {
      injectBaseActivity(activity);
      // DbHealthActivity is in another package, so cleanDbJob must stay public for this assignment
      // to compile.
      activity.cleanDbJob = dbCleanupJobProvider.get();
    }

    @Override
    public void injectActivity(ExternalLinkActivity activity) {
    }

    @Override
    public void injectActivity(PhotoDetailActivity activity) {
    }

    @Override
    public void injectActivity(TutorialActivity activity) {
      // TutorialActivityBase casts the component to TutorialActivityInjector and calls this once a
      // context is available; only the BaseActivity fields are set.
      injectBaseActivity(activity);
    }

    @Override
    public void injectActivity(TopicDetailActivity instance) {
      injectBaseActivity(instance);
      TopicDetailActivityMembersInjector.injectUpdateManager(instance, articleFeedProvider.get());
      TopicDetailActivityMembersInjector.injectTacoHelper(instance, topicCacheProvider.get());
      TopicDetailActivityMembersInjector.injectNotificationsSubscriber(instance, tacoNotificationSyncProvider.get());
      TopicDetailActivityMembersInjector.injectFeatureDiscoveryManager(instance, featureDiscoveryManagerProvider.get());
    }

    @Override
    public void inject(LinkDispatcherActivity instance) {
      // No injectBaseActivity call: LinkDispatcherActivity receives only these four values.
      LinkDispatcherMembersInjector.injectAppComponent(instance, completableHolderProvider.get());
      LinkDispatcherMembersInjector.injectServices(instance, schedulerProvider.get());
      LinkDispatcherMembersInjector.injectAnalytics(instance, analyticsModuleProvider.get());
      // A DeepLinkNavigator built on this activity, new on each injection.
      LinkDispatcherMembersInjector.injectLinkNavigator(instance, new DeepLinkNavigator(activity));
    }

    @Override
    public void injectArticleDetailActivity(ArticleDetailActivity instance) {
      injectBaseActivity(instance);
      // The RegisterFragment further down is a new instance on each injection; every other value
      // comes from a scoped provider and is shared.
      ArticleDetailActivity_MembersInjector.injectArticleDetailScope(instance, articleDetailScopeProvider.get());
      ArticleDetailActivity_MembersInjector.injectArticleDbStore(instance, articleStoreProvider.get());
      ArticleDetailActivity_MembersInjector.injectCompletableHolder(instance, completableHolderProvider.get());
      ArticleDetailActivity_MembersInjector.injectBookmarkRepository(instance, bookmarkRepositoryProvider.get());
      ArticleDetailActivity_MembersInjector.injectFeatureDiscoveryManager(instance, featureDiscoveryManagerProvider.get());
      ArticleDetailActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
      ArticleDetailActivity_MembersInjector.injectConnectivityChecker(instance, connectivityCheckerProvider.get());
      ArticleDetailActivity_MembersInjector.injectScopesManager(instance, scopesManagerProvider.get());
      ArticleDetailActivity_MembersInjector.injectLoginController(instance, loginControllerProvider.get());
      ArticleDetailActivity_MembersInjector.injectTaboolaConfig(instance, taboolaConfigProvider.get());
      ArticleDetailActivity_MembersInjector.injectTaboolaRepository(instance, taboolaRepositoryProvider.get());
      ArticleDetailActivity_MembersInjector.injectArticleCache(instance, articleCacheProvider.get());
      ArticleDetailActivity_MembersInjector.injectTacoCache(instance, tacoCacheProvider.get());
      ArticleDetailActivity_MembersInjector.injectRegisterFragment(instance, new RegisterFragment());
      ArticleDetailActivity_MembersInjector.injectArticleStore(instance, articleFeedProvider.get());
      ArticleDetailActivity_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
    }

    @Override
    public void injectActivity(SingleArticleActivity instance) {
      // Every value here comes from a scoped provider, so two SingleArticleActivity instances
      // share them.
      injectBaseActivity(instance);
      SingleArticleMembersInjector.injectAdConfig(instance, articleDetailScopeProvider.get());
      SingleArticleMembersInjector.injectAnalytics(instance, articleStoreProvider.get());
      SingleArticleMembersInjector.injectAppSettings(instance, completableHolderProvider.get());
      SingleArticleMembersInjector.injectPreferences(instance, bookmarkRepositoryProvider.get());
      SingleArticleMembersInjector.injectImageLoader(instance, featureDiscoveryManagerProvider.get());
      SingleArticleMembersInjector.injectNetworkClient(instance, appConfigProvider.get());
      SingleArticleMembersInjector.injectArticleRepository(instance, connectivityCheckerProvider.get());
      SingleArticleMembersInjector.injectViewModelFactory(instance, scopesManagerProvider.get());
      SingleArticleMembersInjector.injectBookmarks(instance, loginControllerProvider.get());
      SingleArticleMembersInjector.injectShareHelper(instance, taboolaConfigProvider.get());
      SingleArticleMembersInjector.injectTracker(instance, taboolaRepositoryProvider.get());
      SingleArticleMembersInjector.injectNavigator(instance, articleCacheProvider.get());
      SingleArticleMembersInjector.injectClock(instance, tacoCacheProvider.get());
      SingleArticleMembersInjector.injectFontSettings(instance, stringHolderProvider.get());
      SingleArticleMembersInjector.injectLinkResolver(instance, articleFeedProvider.get());
      SingleArticleMembersInjector.injectCrashReporter(instance, appPreferencesProvider.get());
    }

    @Override
    public void inject(LoginOrRegisterActivity instance) {
      // ssoAnalyticsProvider is unscoped, so each sign-in screen asks AnalyticsModule again.
      LoginOrRegisterActivityMembersInjector.injectHelper(instance, errorMapperProvider.get());
      LoginOrRegisterActivityMembersInjector.injectConfig(instance, ssoServiceProvider.get());
      LoginOrRegisterActivityMembersInjector.injectTracker(instance, schedulerProvider.get());
      LoginOrRegisterActivityMembersInjector.injectNavigator(instance, loginControllerProvider.get());
      LoginOrRegisterActivityMembersInjector.injectViewModelFactory(instance, ssoAnalyticsProvider.get());
    }

    @Override
    public void inject(LoginEmailActivity instance) {
      LoginEmailActivityMembersInjector.injectNavigator(instance, loginControllerProvider.get());
      LoginEmailActivityMembersInjector.injectViewModelFactory(instance, ssoAnalyticsProvider.get());
    }

    @Override
    public void inject(RegisterActivity instance) {
      RegisterActivityMembersInjector.injectTracker(instance, schedulerProvider.get());
      RegisterActivityMembersInjector.injectNavigator(instance, loginControllerProvider.get());
      RegisterActivityMembersInjector.injectViewModelFactory(instance, ssoAnalyticsProvider.get());
    }

    @Override
    public void inject(RegisterEmailActivity instance) {
      // The EmailRegisterFactory and its RegisterRequestMapper are new on each injection; the
      // SsoService, error mapper and schedulers inside them are shared.
      RegisterEmailActivityMembersInjector.injectHelper(instance, new EmailRegisterFactory(ssoServiceProvider.get(),
          new RegisterRequestMapper(), errorMapperProvider.get(), schedulerProvider.get()));
      RegisterEmailActivityMembersInjector.injectConfig(instance, new RegistrationFormFields());
      RegisterEmailActivityMembersInjector.injectNavigator(instance, loginControllerProvider.get());
      RegisterEmailActivityMembersInjector.injectViewModelFactory(instance, ssoAnalyticsProvider.get());
    }

    @Override
    public void inject(JaltevioForgotPasswordActivity activity) {
      // The field that sendPasswordReset calls forgotPassword on.
      activity.account = loginControllerProvider.get();
    }

    @Override
    public void inject(ProfileActivity activity) {
      // SingleArticleBaseActivity reaches this through ProfileActivityInjector once a context is
      // available; the three fields must be visible from this package.
      activity.account = loginControllerProvider.get();
      activity.profileSettings = ssoConfigProvider.get();
      activity.imageLoader = imageLoaderProvider.get();
    }
  }

  private final class FragmentCBuilder implements FragmentComponentBuilder {
    private final Activity activity;
    private Fragment fragment;

    private FragmentCBuilder(Activity activity) {
      this.activity = activity;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails here, at the call.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Fails if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(activity, fragment);
    }
  }

  private final class FragmentCImpl extends HiltFragmentBase {
    private final Activity activity;
    private final Fragment fragment;

    private FragmentCImpl(Activity activity, Fragment fragment) {
      this.activity = activity;
      this.fragment = fragment;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The same factory construction as at the activity level, so fragments and activities
      // resolve view models alike.
      return internalFactoryFactory();
    }

    @Override
    public void inject(TopicFragment instance) {
      // Each TopicFragment gets a new CommentCountMapper and a new advert controller; every other
      // value is shared.
      FragmentMembersInjector.injectAnalyticsModule(instance, analyticsModuleProvider.get());
      FragmentMembersInjector.injectBookmarksRepository(instance, bookmarkRepositoryProvider.get());
      FragmentMembersInjector.injectCommentsCountInteractor(instance,
          new CommentCountMapper(commentsRepositoryProvider.get(), schedulerProvider.get()));
      FragmentMembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
      FragmentMembersInjector.injectFlavorConfig(instance, appConfigProvider.get());
      FragmentMembersInjector.injectNetworkChecker(instance, connectivityCheckerProvider.get());
      FragmentMembersInjector.injectNewTeaserNotifierManager(instance, presenterRegistryProvider.get());
      FragmentMembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
      FragmentMembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
      FragmentMembersInjector.injectSsoAccount(instance, loginControllerProvider.get());
      FragmentMembersInjector.injectTacoArticlesDataStore(instance, articleCacheProvider.get());
      FragmentMembersInjector.injectTacoHelper(instance, topicCacheProvider.get());
      FragmentMembersInjector.injectTacoObjectDataStore(instance, tacoCacheProvider.get());
      FragmentMembersInjector.injectTeaserListAdvertController(instance, createTopicAdvertController());
      FragmentMembersInjector.injectTimeFormatter(instance, timeFormatterProvider.get());
      FragmentMembersInjector.injectUpdateManager(instance, articleFeedProvider.get());
    }

    @Override
    public void injectBookmarksFragment(BookmarksFragment instance) {
      BookmarksFragment_MembersInjector.injectFlavorConfig(instance, appConfigProvider.get());
      BookmarksFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
      BookmarksFragment_MembersInjector.injectSsoAccount(instance, loginControllerProvider.get());
      BookmarksFragment_MembersInjector.injectTapTagProcessor(instance, tagTopicSyncerProvider.get());
      BookmarksFragment_MembersInjector.injectTimeFormatter(instance, timeFormatterProvider.get());
    }

    @Override
    public void inject(AuthorBioDialog instance) {
      app.authorbio.FragmentMembersInjector.injectSessionStore(instance, authorDaoProvider.get());
      app.authorbio.FragmentMembersInjector.injectAnalytics(instance, configRepositoryProvider.get());
      app.authorbio.FragmentMembersInjector.injectNavigator(instance, appConfigProvider.get());
      app.authorbio.FragmentMembersInjector.injectClock(instance, topicCacheProvider.get());
      app.authorbio.FragmentMembersInjector.injectTracker(instance, tacoListCacheProvider.get());
      app.authorbio.FragmentMembersInjector.injectSettingsStore(instance, articleFeedProvider.get());
    }

    @Override
    public void inject(AuthorsFollowDialog instance) {
      ActivityMembersInjector.injectSessionStore(instance, authorDaoProvider.get());
      ActivityMembersInjector.injectAnalytics(instance, configRepositoryProvider.get());
      ActivityMembersInjector.injectNavigator(instance, appConfigProvider.get());
      ActivityMembersInjector.injectClock(instance, topicCacheProvider.get());
      ActivityMembersInjector.injectTracker(instance, tacoListCacheProvider.get());
    }

    @Override
    public void injectDiscoverFragment(DiscoverFragment discoverFragment) {
      // The three Discover fragments all receive the one DiscoverConfig.
      discoverFragment.discoverConfig = discoverConfigProvider.get();
    }

    @Override
    public void injectJalroDexFragment(JalroDexFragment jalroDexFragment) {
      jalroDexFragment.config = discoverConfigProvider.get();
    }

    @Override
    public void injectFollowedTagsFragment(FollowedTagsFragment followedTagsFragment) {
      followedTagsFragment.config = discoverConfigProvider.get();
    }

    @Override
    public void injectMyAccountFragment(MyAccountFragment instance) {
      // Each injection builds a new Navigation on the host activity.
      MyAccountFragmentMembersInjector.injectViewModelFactory(instance, createNavigation());
      MyAccountFragmentMembersInjector.injectAnalytics(instance, schedulerProvider.get());
    }

    @Override
    public void injectFeedbackFragment(FeedbackFragment instance) {
      FeedbackFragmentMembersInjector.injectFactory(instance, createNavigation());
    }

    @Override
    public void inject(RegisterEmailFragment instance) {
      EmailFragmentMembersInjector.injectAnalytics(instance, ssoConfigProvider.get());
    }

    @Override
    public void injectArticleDetailFragment(ArticleDetailFragment instance) {
      // ArticleDetailFragment is in another package, so these fields must be public.
      // remoteContentProcessor gets a new ArticleImporter, and cacheSettings, bannerProvider and
      // contentCacheFactory are new for each fragment.
      instance.remoteConfig = remoteConfigProvider.get();
      instance.adsConfig = adsConfigProvider.get();
      instance.scopeManager = scopesManagerProvider.get();
      instance.analyticsModule = analyticsModuleProvider.get();
      instance.tmJobManager = jobSchedulerProvider.get();
      instance.remoteContentProcessor = articleImporterProvider.get();
      instance.articleRepository = articleFeedProvider.get();
      instance.remoteFlags = bookmarkRepositoryProvider.get();
      instance.flavorConfig = appConfigProvider.get();
      instance.tacoHelper = topicCacheProvider.get();
      instance.cacheSettings = new ArticleCacheSettings();
      instance.userSession = loginControllerProvider.get();
      instance.schedulerProvider = schedulerProvider.get();
      instance.networkChecker = connectivityCheckerProvider.get();
      instance.articleContentDataStore = contentCacheProvider.get();
      instance.taboolaConfig = taboolaConfigProvider.get();
      instance.bannerProvider = new BannerProvider();
      instance.featureFlags = appPreferencesProvider.get();
      instance.configRepository = configRepositoryProvider.get();
      instance.pushManager = featureDiscoveryManagerProvider.get();
      instance.paywallConfig = stringHolderProvider.get();
      instance.contentCacheFactory = new ArticleContentCache.Factory();
      instance.textSizeProvider = textSizeMetricsProvider.get();
    }

    /** The settings navigation of the account screens, on their activity. */
    private Navigation createNavigation() {
      // The cast requires the host to be an AppCompatActivity; any other Activity type throws
      // ClassCastException here.
      return new SettingsFactory().createSettingsPresenter((AppCompatActivity) activity,
          loginControllerProvider.get(), analyticsModuleProvider.get(), consentManager(activity));
    }
  }

  private final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails here, at the call.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Fails if savedStateHandle() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl();
    }
  }

  private final class ViewModelCImpl extends HiltProviderBase {
    /**
     * One SettingsModule per view-model component, used by the MyAccount and Feedback entries.
     */
    private final SettingsModule settingsModule = new SettingsModule();

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The map is rebuilt on each call and its providers aren't scoped, so each get() creates a
      // new view model. Its keys match viewModelKeys.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(5)
          .put(TopicsPagerViewModel.class.getName(),
              () -> new TopicsPagerViewModel(new TopicsPagerActionProcessor(tacosListDataStoreProvider.get(),
                  analyticsModuleProvider.get(), stringHolderProvider.get(), articleFeedProvider.get(),
                  schedulerProvider.get()), analyticsModuleProvider.get(), schedulerProvider.get()))
          .put(SplashViewModelKeyProvider.provide(),
              () -> SplashViewModelFactory.Companion.getInstance(contextProvider.get())
                  .create(SplashViewModel.class))
          .put(BookmarksViewModelKeyProvider.getKey(),
              () -> new BookmarksViewModel(new BookmarksActionProcessor(bookmarkRepositoryProvider.get(),
                  loginControllerProvider.get(), schedulerProvider.get(), analyticsModuleProvider.get()),
                  loginControllerProvider.get()))
          .put(MyAccountViewModelKeyProvider.provide(),
              () -> new MyAccountViewModel(loginControllerProvider.get(), appInfoProvider.get(),
                  settingsModule.createNotificationsSettings(contextProvider.get(),
                      notificationsManagerProvider.get()),
                  settingsModule.createAnalyticsTracker(analyticsModuleProvider.get()),
                  schedulerProvider.get(),
                  contextProvider.get().getString(com.coventry.telegraph.R.string.app_name)))
          .put(FeedbackViewModelKeyProvider.provide(),
              () -> new FeedbackViewModel(settingsModule.createAnalyticsTracker(analyticsModuleProvider.get()),
                  schedulerProvider.get(), settingsModule.createInstallationInfo(appPreferencesProvider.get()),
                  appInfoProvider.get()))
          .put(FollowedTagsViewModel.class.getName(),
              () -> new FollowedTagsViewModel(createFollowedActor(discoverConfigProvider.get(),
                  DiscoverRepository::getFollowedTags)))
          .put(JalroDexViewModel.class.getName(),
              () -> new JalroDexViewModel(createFollowedActor(discoverConfigProvider.get(),
                  DiscoverRepository::getJalroDex)))
          .put(DbHealthViewModel.class.getName(),
              () -> new DbHealthViewModel(databaseHelperProvider.get(), topicCacheProvider.get(),
                  onboardingDaoProvider.get(), articleStoreProvider.get(), contentDaoProvider.get(),
                  photoGalleryDaoProvider.get(), new GalleryImageDao(databaseHelperProvider.get()),
                  authorDaoProvider.get(), bookmarksDatabaseProvider.get(), cleanDbStatsProvider.get(),
                  moshiProvider.get()))
          .build();
    }

    /** The followed tags' or authors' loads and edits, on the Discover screens' repository. */
    private FollowedContentActor createFollowedActor(DiscoverConfig config,
        Function<DiscoverRepository, Maybe<List<DiscoverTab>>> followed) {
      // Each lambda calls config.getRepository() when invoked, not once here. followed chooses the
      // list, getFollowedTags or getJalroDex. The follow and unfollow lambdas return Unit.INSTANCE
      // because, from Java, a Kotlin function type that returns Unit has to return that object.
      return new FollowedContentActor(() -> followed.apply(config.getRepository()),
          items -> {
            config.getRepository().unfollowTopics(items);
            return Unit.INSTANCE;
          },
          items -> {
            config.getRepository().followTopics(items);
            return Unit.INSTANCE;
          },
          config.getAnalytics(), config.getSchedulerProvider());
    }
  }

  public static final class Builder {
    private AppContextModule appContextModule;

    private Builder() {
    }

    public Builder contextModule(AppContextModule appContextModule) {
      // Null is rejected here with a NullPointerException.
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    public GeneratedAppComponent build() {
      // Fails if contextModule was never called.
      Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);
      return new GeneratedAppComponent(appContextModule);
    }
  }
}
