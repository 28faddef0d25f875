/*
 * Static setters, one per dependency, each writing a single field of a TopicFragment. They depend
 * on nothing else and can run in any order; a repeated call overwrites the earlier value. Several
 * field names differ from the type they receive, so read the mapping here instead of guessing it
 * from names.
 */
package app.teaser2;

import app.analytics.AnalyticsModule;
import app.bookmarks.BookmarkRepository;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.comments3.CommentCountMapper;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import app.data.TopicCache;
import app.login.LoginController;
import app.remoteconfig.RemoteConfig;

import articles.ArticleStore;

import common.SchedulerProvider;

import config.ConfigRepository;

import timeformat.TimeFormatter;

import injection.FieldInjector;

public final class FragmentMembersInjector implements FieldInjector<TopicFragment> {

    public static void injectAnalyticsModule(TopicFragment instance, AnalyticsModule analyticsModule) {
        instance.analyticsModule = analyticsModule;
    }

    public static void injectBookmarksRepository(TopicFragment instance, BookmarkRepository bookmarkRepository) {
        instance.bookmarksRepository = bookmarkRepository;
    }

    public static void injectCommentsCountInteractor(TopicFragment instance, CommentCountMapper commentCountMapper) {
        // A CommentCountMapper is stored in the field named commentsCountInteractor.
        instance.commentsCountInteractor = commentCountMapper;
    }

    public static void injectConfigRepository(TopicFragment instance, ConfigRepository configRepo) {
        instance.configRepository = configRepo;
    }

    public static void injectFlavorConfig(TopicFragment instance, AppConfig flavorConfig) {
        // flavorConfig receives an AppConfig.
        instance.flavorConfig = flavorConfig;
    }

    public static void injectNetworkChecker(TopicFragment instance, ConnectivityChecker connectivityChecker) {
        // networkChecker receives a ConnectivityChecker.
        instance.networkChecker = connectivityChecker;
    }

    public static void injectNewTeaserNotifierManager(TopicFragment instance, Presenter.PresenterRegistry presenterRegistry) {
        // The newTeaserNotifierManager field receives the topic Presenter registry.
        instance.newTeaserNotifierManager = presenterRegistry;
    }

    public static void injectRemoteConfig(TopicFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectSchedulerProvider(TopicFragment instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    public static void injectSsoAccount(TopicFragment instance, LoginController ssoAccount) {
        // ssoAccount holds the LoginController.
        instance.ssoAccount = ssoAccount;
    }

    public static void injectTacoArticlesDataStore(TopicFragment instance, ArticleCache tacoArticlesDataStore) {
        // tacoArticlesDataStore holds the ArticleCache. Further down, tacoObjectDataStore holds
        // the TacoCache and tacoHelper holds the TopicCache.
        instance.tacoArticlesDataStore = tacoArticlesDataStore;
    }

    public static void injectTacoHelper(TopicFragment instance, TopicCache tacoHelper) {
        instance.tacoHelper = tacoHelper;
    }

    public static void injectTacoObjectDataStore(TopicFragment instance, TacoCache tacoObjectDataStore) {
        instance.tacoObjectDataStore = tacoObjectDataStore;
    }

    public static void injectTeaserListAdvertController(TopicFragment instance, TopicAdvertController teaserListAdvertController) {
        instance.teaserListAdvertController = teaserListAdvertController;
    }

    public static void injectTimeFormatter(TopicFragment instance, TimeFormatter timeFormatter) {
        instance.timeFormatter = timeFormatter;
    }

    public static void injectUpdateManager(TopicFragment instance, ArticleStore articleStore) {
        // updateManager holds the ArticleStore.
        instance.updateManager = articleStore;
    }
}
