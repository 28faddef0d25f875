/*
 * Dagger members injector that fills eighteen fields of an ArticleDetailActivity from providers
 * held since construction. Each injectMembers call asks every provider for a value once. Two
 * values go to BaseActivity fields through BaseActivityInjector; the other sixteen go through this
 * class's static setters, which write the activity's fields directly, so those fields must stay
 * visible from this package. Two unrelated ArticleStore types are involved, one for articleDbStore
 * and one for articleStore. Each binding's scope, not this class, decides whether get() returns a
 * new or a shared object.
 */
package com.solrodor.news.ui.article.pager;

import app.analytics.AnalyticsModule;
import app.articledetail.ArticleDetailScope;
import app.articles.ArticleStore;
import app.bookmarks.BookmarkRepository;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.common.AppPreferences;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import app.login.LoginController;

import com.solrodor.news.CompletableHolder;

import featurediscovery.FeatureDiscoveryManager;

import registration.RegisterFragment;

import base.BaseActivityInjector;

import common.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;

public final class ArticleDetailActivity_MembersInjector implements MembersInjector<ArticleDetailActivity> {

  /**
   * Its value goes into BaseActivity's tracker through BaseActivityInjector rather than a setter
   * here; dispatcherProvider below works the same way.
   */
  private final Provider<AnalyticsModule> trackerProvider;
  private final Provider<SchedulerProvider> dispatcherProvider;
  private final Provider<ArticleDetailScope> articleDetailScopeProvider;
  /**
   * Supplies app.articles.ArticleStore for articleDbStore; articleStoreProvider below supplies the
   * different articles.ArticleStore type.
   */
  private final Provider<ArticleStore> articleDbStoreProvider;
  private final Provider<CompletableHolder> completableHolderProvider;
  private final Provider<BookmarkRepository> bookmarkRepositoryProvider;
  private final Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider;
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;
  /**
   * Provides the nested ScopesManager type of ArticleDetailScope, a separate binding from
   * articleDetailScopeProvider.
   */
  private final Provider<ArticleDetailScope.ScopesManager> scopesManagerProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<TaboolaConfig> taboolaConfigProvider;
  private final Provider<TaboolaRepository> taboolaRepositoryProvider;
  private final Provider<ArticleCache> articleCacheProvider;
  private final Provider<TacoCache> tacoCacheProvider;
  private final Provider<RegisterFragment> registerFragmentProvider;
  private final Provider<articles.ArticleStore> articleStoreProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Parameter order matches the fields; all eighteen provider types differ, so a swapped argument
   * fails to compile instead of filling the wrong field.
   */
  public ArticleDetailActivity_MembersInjector(
      Provider<AnalyticsModule> trackerProvider,
      Provider<SchedulerProvider> dispatcherProvider,
      Provider<ArticleDetailScope> articleDetailScopeProvider,
      Provider<ArticleStore> articleDbStoreProvider,
      Provider<CompletableHolder> completableHolderProvider,
      Provider<BookmarkRepository> bookmarkRepositoryProvider,
      Provider<FeatureDiscoveryManager> featureDiscoveryManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider,
      Provider<ArticleDetailScope.ScopesManager> scopesManagerProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<TaboolaConfig> taboolaConfigProvider,
      Provider<TaboolaRepository> taboolaRepositoryProvider,
      Provider<ArticleCache> articleCacheProvider,
      Provider<TacoCache> tacoCacheProvider,
      Provider<RegisterFragment> registerFragmentProvider,
      Provider<articles.ArticleStore> articleStoreProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.trackerProvider = trackerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.articleDetailScopeProvider = articleDetailScopeProvider;
    this.articleDbStoreProvider = articleDbStoreProvider;
    this.completableHolderProvider = completableHolderProvider;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    this.featureDiscoveryManagerProvider = featureDiscoveryManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.scopesManagerProvider = scopesManagerProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.taboolaConfigProvider = taboolaConfigProvider;
    this.taboolaRepositoryProvider = taboolaRepositoryProvider;
    this.articleCacheProvider = articleCacheProvider;
    this.tacoCacheProvider = tacoCacheProvider;
    this.registerFragmentProvider = registerFragmentProvider;
    this.articleStoreProvider = articleStoreProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * The inherited BaseActivity fields are set first, as BaseActivity.onCreate reads tracker.
   */
  @Override
  public void injectMembers(ArticleDetailActivity instance) {
    BaseActivityInjector.injectTracker(instance, trackerProvider.get());
    BaseActivityInjector.injectDispatcher(instance, dispatcherProvider.get());
    // From here each of the sixteen fields declared for ArticleDetailActivity is set through a
    // static setter of this class, in provider order.
    injectArticleDetailScope(instance, articleDetailScopeProvider.get());
    injectArticleDbStore(instance, articleDbStoreProvider.get());
    injectCompletableHolder(instance, completableHolderProvider.get());
    injectBookmarkRepository(instance, bookmarkRepositoryProvider.get());
    injectFeatureDiscoveryManager(instance, featureDiscoveryManagerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
    // The two get() calls for the scope and its ScopesManager are independent, so nothing here
    // ties the manager to the scope set above.
    injectScopesManager(instance, scopesManagerProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
    injectTaboolaConfig(instance, taboolaConfigProvider.get());
    injectTaboolaRepository(instance, taboolaRepositoryProvider.get());
    injectArticleCache(instance, articleCacheProvider.get());
    injectTacoCache(instance, tacoCacheProvider.get());
    injectRegisterFragment(instance, registerFragmentProvider.get());
    injectArticleStore(instance, articleStoreProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }


  /**
   * Each setter writes one field with no null check and can be called on its own.
   */
  public static void injectArticleDetailScope(ArticleDetailActivity instance, ArticleDetailScope articleDetailScope) {
    instance.articleDetailScope = articleDetailScope;
  }

  /**
   * Takes app.articles.ArticleStore, the imported type.
   */
  public static void injectArticleDbStore(ArticleDetailActivity instance, ArticleStore articleDbStore) {
    instance.articleDbStore = articleDbStore;
  }

  public static void injectCompletableHolder(ArticleDetailActivity instance, CompletableHolder completableHolder) {
    instance.completableHolder = completableHolder;
  }

  public static void injectBookmarkRepository(ArticleDetailActivity instance, BookmarkRepository bookmarkRepository) {
    instance.bookmarkRepository = bookmarkRepository;
  }

  public static void injectFeatureDiscoveryManager(ArticleDetailActivity instance, FeatureDiscoveryManager featureDiscoveryManager) {
    instance.featureDiscoveryManager = featureDiscoveryManager;
  }

  public static void injectAppConfig(ArticleDetailActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectConnectivityChecker(ArticleDetailActivity instance, ConnectivityChecker connectivityChecker) {
    instance.connectivityChecker = connectivityChecker;
  }

  public static void injectScopesManager(ArticleDetailActivity instance, ArticleDetailScope.ScopesManager scopesManager) {
    instance.scopesManager = scopesManager;
  }

  public static void injectLoginController(ArticleDetailActivity instance, LoginController loginController) {
    instance.loginController = loginController;
  }

  public static void injectTaboolaConfig(ArticleDetailActivity instance, TaboolaConfig taboolaConfig) {
    instance.taboolaConfig = taboolaConfig;
  }

  public static void injectTaboolaRepository(ArticleDetailActivity instance, TaboolaRepository taboolaRepository) {
    instance.taboolaRepository = taboolaRepository;
  }

  public static void injectArticleCache(ArticleDetailActivity instance, ArticleCache articleCache) {
    instance.articleCache = articleCache;
  }

  public static void injectTacoCache(ArticleDetailActivity instance, TacoCache tacoCache) {
    instance.tacoCache = tacoCache;
  }

  public static void injectRegisterFragment(ArticleDetailActivity instance, RegisterFragment registerFragment) {
    instance.registerFragment = registerFragment;
  }

  /**
   * Fully qualified because ArticleStore already names the imported app.articles type in this
   * file.
   */
  public static void injectArticleStore(ArticleDetailActivity instance, articles.ArticleStore articleStore) {
    instance.articleStore = articleStore;
  }

  public static void injectAppPreferences(ArticleDetailActivity instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
