/*
 * Static setters that each store one dependency into a non-private field of a
 * SingleArticleActivity; sharing its package lets them write those fields directly. Which field a
 * method fills follows from its parameter, not from its method name: injectAdConfig stores an
 * ArticleDetailScope in articleDetailScope, and injectClock stores a TacoCache in
 * tacoObjectDataStore. Nothing here checks for null or call order, so each call simply overwrites
 * its field.
 */
package com.solrodor.news.ui.article.single;

import app.articledetail.ArticleDetailScope;
import app.articles.ArticleStore;
import app.bookmarks.BookmarkRepository;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import com.solrodor.news.CompletableHolder;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import featurediscovery.FeatureDiscoveryManager;
import injection.InstanceInjector;
import app.login.LoginController;
import app.common.AppPreferences;
import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;
import app.topics.StringHolder;

public final class SingleArticleMembersInjector implements InstanceInjector<SingleArticleActivity> {
    public static void injectAdConfig(SingleArticleActivity activity, ArticleDetailScope articleDetailScope) {
        activity.articleDetailScope = articleDetailScope;
    }

    /**
     * Takes app.articles.ArticleStore, while injectLinkResolver takes articles.ArticleStore; they
     * are different types and fill different fields.
     */
    public static void injectAnalytics(SingleArticleActivity activity, ArticleStore articleHelper) {
        activity.articleHelper = articleHelper;
    }

    public static void injectAppSettings(SingleArticleActivity activity, CompletableHolder asyncSetup) {
        activity.asyncSetup = asyncSetup;
    }

    public static void injectPreferences(SingleArticleActivity activity, BookmarkRepository bookmarksRepository) {
        activity.bookmarksRepository = bookmarksRepository;
    }

    public static void injectImageLoader(SingleArticleActivity activity, FeatureDiscoveryManager featureDiscoveryManager) {
        activity.featureDiscoveryManager = featureDiscoveryManager;
    }

    public static void injectNetworkClient(SingleArticleActivity activity, AppConfig flavorConfig) {
        activity.flavorConfig = flavorConfig;
    }

    public static void injectArticleRepository(SingleArticleActivity activity, ConnectivityChecker networkChecker) {
        activity.networkChecker = networkChecker;
    }

    /**
     * Stores the nested ArticleDetailScope.ScopesManager, which is separate from the
     * ArticleDetailScope set by injectAdConfig.
     */
    public static void injectViewModelFactory(SingleArticleActivity activity, ArticleDetailScope.ScopesManager scopeManager) {
        activity.scopeManager = scopeManager;
    }

    public static void injectBookmarks(SingleArticleActivity activity, LoginController ssoAccount) {
        activity.ssoAccount = ssoAccount;
    }

    public static void injectShareHelper(SingleArticleActivity activity, TaboolaConfig taboolaConfig) {
        activity.taboolaConfig = taboolaConfig;
    }

    public static void injectTracker(SingleArticleActivity activity, TaboolaRepository taboolaRepository) {
        activity.taboolaRepository = taboolaRepository;
    }

    /**
     * The ArticleCache goes into tacoArticlesDataStore, while the TacoCache goes into
     * tacoObjectDataStore through injectClock.
     */
    public static void injectNavigator(SingleArticleActivity activity, ArticleCache tacoArticlesDataStore) {
        activity.tacoArticlesDataStore = tacoArticlesDataStore;
    }

    public static void injectClock(SingleArticleActivity activity, TacoCache tacoObjectDataStore) {
        activity.tacoObjectDataStore = tacoObjectDataStore;
    }

    /**
     * The StringHolder lands in the field named topicLocker.
     */
    public static void injectFontSettings(SingleArticleActivity activity, StringHolder stringHolder) {
        activity.topicLocker = stringHolder;
    }

    /**
     * Fully qualified because the app.articles.ArticleStore import already claims the simple name.
     */
    public static void injectLinkResolver(SingleArticleActivity activity, articles.ArticleStore updateManager) {
        activity.updateManager = updateManager;
    }

    /**
     * AppPreferences goes into userPrefManager.
     */
    public static void injectCrashReporter(SingleArticleActivity activity, AppPreferences appPreferences) {
        activity.userPrefManager = appPreferences;
    }
}
