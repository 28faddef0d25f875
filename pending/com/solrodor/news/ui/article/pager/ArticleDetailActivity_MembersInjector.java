package com.solrodor.news.ui.article.pager;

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

import dagger.MembersInjector;

import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;

/**
 * Static setters for ArticleDetailActivity; each writes a field directly, so those fields cannot
 * be private, and no argument is null-checked.
 */
public final class ArticleDetailActivity_MembersInjector implements MembersInjector<ArticleDetailActivity> {

  public static void injectArticleDetailScope(ArticleDetailActivity instance, ArticleDetailScope articleDetailScope) {
    instance.articleDetailScope = articleDetailScope;
  }

  /**
   * Takes app.articles.ArticleStore into articleDbStore, a different type from the
   * articles.ArticleStore set by injectArticleStore; do not swap them.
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

  /**
   * Takes the nested ScopesManager type, separate from the ArticleDetailScope instance set by
   * injectArticleDetailScope.
   */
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

  /**
   * Only stores the fragment instance on the activity; nothing here attaches or shows it.
   */
  public static void injectRegisterFragment(ArticleDetailActivity instance, RegisterFragment registerFragment) {
    instance.registerFragment = registerFragment;
  }

  /**
   * Fully qualified because app.articles.ArticleStore is imported under the same simple name; this
   * one fills articleStore.
   */
  public static void injectArticleStore(ArticleDetailActivity instance, articles.ArticleStore articleStore) {
    instance.articleStore = articleStore;
  }

  public static void injectAppPreferences(ArticleDetailActivity instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
