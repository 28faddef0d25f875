package com.solrodor.news.ui.linkdispatcher;

import app.analytics.AnalyticsModule;
import com.solrodor.news.CompletableHolder;
import common.SchedulerProvider;

/**
 * Each setter assigns its value as given, with no null check. The activity fields are
 * package-private so these setters can reach them.
 */
public final class LinkDispatcherMembersInjector implements dagger.MembersInjector<LinkDispatcherActivity>  {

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
