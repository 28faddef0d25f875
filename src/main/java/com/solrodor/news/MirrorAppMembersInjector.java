/*
 * Each static method assigns one package-private field of MirrorApp, which only works because both
 * classes share a package. MirrorApp.onCreate reads these fields during setup, so they must be set
 * before it runs, and HiltBaseApplication injects before its own super.onCreate.
 */
package com.solrodor.news;

import com.solrodor.news.bookmarks.data.BookmarksDatabase;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.solrodor.news.utils.PlaceholderProvider;
import com.jaltevio.notifications.NotificationsManager;

import app.analytics.AnalyticsModule;

import app.bookmarks.BookmarkRepository;

import common.SchedulerProvider;

import app.config.AppConfig;

import hub.SchedulerHub;

import injection.FieldInjector;

import app.login.LoginController;

import okhttp3.OkHttpClient;

import app.articledetail.ArticleDetailScope;

import timeformat.TimeFormatter;

public final class MirrorAppMembersInjector implements FieldInjector<MirrorApp> {

  public static void injectPrefsHelper(MirrorApp instance, AdvertisingIdHelper prefsHelper) {
    instance.prefsHelper = prefsHelper;
  }

  public static void injectNotificationManager(MirrorApp instance, NotificationsManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectAnalyticsManager(MirrorApp instance, AnalyticsModule analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectRemoteConfig(MirrorApp instance, ArticleDetailScope.ScopesManager remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * launchController must be set before MirrorApp.onCreate stores the background chain in it and
   * subscribes to it.
   */
  public static void injectLaunchController(MirrorApp instance, CompletableHolder launchController) {
    instance.launchController = launchController;
  }

  public static void injectBookmarksDatabase(MirrorApp instance, BookmarksDatabase bookmarksDatabase) {
    instance.bookmarksDatabase = bookmarksDatabase;
  }

  public static void injectSessionManager(MirrorApp instance, BookmarkRepository sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * configProvider is read during core setup and registered under AppConfig.class.
   */
  public static void injectConfigProvider(MirrorApp instance, AppConfig configProvider) {
    instance.configProvider = configProvider;
  }

  public static void injectHttpClient(MirrorApp instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectUserPrefs(MirrorApp instance, PlaceholderProvider userPrefs) {
    instance.userPrefs = userPrefs;
  }

  /**
   * sessionStore supplies MirrorApp's io and main-thread schedulers.
   */
  public static void injectSessionStore(MirrorApp instance, SchedulerProvider sessionStore) {
    instance.sessionStore = sessionStore;
  }

  /**
   * injectSettings writes appDataRepository, the LoginController used as the SSO service when SSO
   * is enabled.
   */
  public static void injectSettings(MirrorApp instance, LoginController appDataRepository) {
    instance.appDataRepository = appDataRepository;
  }

  public static void injectFeatureFlags(MirrorApp instance, TimeFormatter featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectSchedulerHub(MirrorApp instance, SchedulerHub schedulerHub) {
    instance.schedulerHub = schedulerHub;
  }
}
