/*
 * Sets the main activity's injected fields from providers, including the tracker and dispatcher
 * inherited from BaseActivity. Each provider's get is called once per injectMembers call, in
 * statement order. The static setters write the package-visible fields directly, so they can also
 * be used on their own.
 */
package com.solrodor.news.ui.topic.main.activity;

import app.analytics.AnalyticsModule;
import app.config.AppConfig;

import articles.ArticleStore;

import base.BaseActivityInjector;

import com.solrodor.news.CompletableHolder;

import common.SchedulerProvider;

import javax.inject.Provider;

public final class MainMirrorActivityMembersInjector implements dagger.MembersInjector<MainMirrorActivity> {
  private final Provider<AnalyticsModule> trackerProvider;
  private final Provider<SchedulerProvider> dispatcherProvider;
  private final Provider<CompletableHolder> appServicesProvider;
  private final Provider<MainMirrorActivityController> activityControllerProvider;
  private final Provider<AppConfig> podcastSettingsProvider;
  private final Provider<ArticleStore> updateNotifierProvider;

  public MainMirrorActivityMembersInjector(Provider<AnalyticsModule> trackerProvider,
      Provider<SchedulerProvider> dispatcherProvider, Provider<CompletableHolder> appServicesProvider,
      Provider<MainMirrorActivityController> activityControllerProvider,
      Provider<AppConfig> podcastSettingsProvider, Provider<ArticleStore> updateNotifierProvider) {
    this.trackerProvider = trackerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.appServicesProvider = appServicesProvider;
    this.activityControllerProvider = activityControllerProvider;
    this.podcastSettingsProvider = podcastSettingsProvider;
    this.updateNotifierProvider = updateNotifierProvider;
  }

  /**
   * The inherited BaseActivity fields are set first, as BaseActivity.onCreate reads tracker.
   */
  @Override
  public void injectMembers(MainMirrorActivity instance) {
    BaseActivityInjector.injectTracker(instance, trackerProvider.get());
    BaseActivityInjector.injectDispatcher(instance, dispatcherProvider.get());
    injectAppServices(instance, appServicesProvider.get());
    injectPodcastSettings(instance, podcastSettingsProvider.get());
    // The controller's get is called only after podcastSettings is set. A newly built controller's
    // constructor calls isPodcastsEnabled, which reads that field.
    injectActivityController(instance, activityControllerProvider.get());
    injectUpdateNotifier(instance, updateNotifierProvider.get());
  }

  public static void injectAppServices(MainMirrorActivity instance, CompletableHolder appServices) {
    instance.appServices = appServices;
  }

  public static void injectActivityController(MainMirrorActivity instance,
      MainMirrorActivityController activityController) {
    instance.activityController = activityController;
  }

  public static void injectPodcastSettings(MainMirrorActivity instance, AppConfig podcastSettings) {
    instance.podcastSettings = podcastSettings;
  }

  public static void injectUpdateNotifier(MainMirrorActivity instance, ArticleStore updateNotifier) {
    instance.updateNotifier = updateNotifier;
  }
}
