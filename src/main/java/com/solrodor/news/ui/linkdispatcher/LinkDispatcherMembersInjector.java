/*
 * Fills LinkDispatcherActivity's four package-private fields from Providers. injectMembers takes
 * one value from each provider per call and assigns it through the static helpers, which can also
 * be used one field at a time.
 */
package com.solrodor.news.ui.linkdispatcher;

import app.analytics.AnalyticsModule;
import com.solrodor.news.CompletableHolder;
import common.SchedulerProvider;

import javax.inject.Provider;

public final class LinkDispatcherMembersInjector implements dagger.MembersInjector<LinkDispatcherActivity>  {
  private final Provider<CompletableHolder> appComponentProvider;

  private final Provider<SchedulerProvider> servicesProvider;

  private final Provider<AnalyticsModule> analyticsProvider;

  private final Provider<LinkNavigator> linkNavigatorProvider;

  public LinkDispatcherMembersInjector(Provider<CompletableHolder> appComponentProvider,
      Provider<SchedulerProvider> servicesProvider, Provider<AnalyticsModule> analyticsProvider,
      Provider<LinkNavigator> linkNavigatorProvider) {
    this.appComponentProvider = appComponentProvider;
    this.servicesProvider = servicesProvider;
    this.analyticsProvider = analyticsProvider;
    this.linkNavigatorProvider = linkNavigatorProvider;
  }

  @Override
  public void injectMembers(LinkDispatcherActivity instance) {
    // Each get() returns a new or a shared instance depending on how that provider is scoped.
    injectAppComponent(instance, appComponentProvider.get());
    injectServices(instance, servicesProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectLinkNavigator(instance, linkNavigatorProvider.get());
  }

  /**
   * Assigns without a null check, so a null from the provider leaves the field null.
   */
  public static void injectAppComponent(LinkDispatcherActivity instance, CompletableHolder appComponent) {
    instance.appComponent = appComponent;
  }

  public static void injectServices(LinkDispatcherActivity instance, SchedulerProvider services) {
    instance.services = services;
  }

  public static void injectAnalytics(LinkDispatcherActivity instance, AnalyticsModule analytics) {
    instance.analytics = analytics;
  }

  public static void injectLinkNavigator(LinkDispatcherActivity instance, LinkNavigator linkNavigator) {
    instance.linkNavigator = linkNavigator;
  }
}
