/*
 * Dagger members injector for MyAccountFragment. injectMembers takes one Navigation and one
 * SchedulerProvider from the two providers given at construction and writes them, in that order,
 * into the fragment's navigation and schedulerProvider fields through the two static setters.
 */
package com.jaltevio.myaccount.ui;

import common.SchedulerProvider;

import javax.inject.Provider;

import playback.Navigation;

public final class MyAccountFragmentMembersInjector implements dagger.MembersInjector<MyAccountFragment> {
  private final Provider<Navigation> navigationProvider;

  /**
   * Supplies the SchedulerProvider that injectAnalytics stores in schedulerProvider.
   */
  private final Provider<SchedulerProvider> analyticsProvider;

  public MyAccountFragmentMembersInjector(Provider<Navigation> navigationProvider,
      Provider<SchedulerProvider> analyticsProvider) {
    this.navigationProvider = navigationProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static dagger.MembersInjector<MyAccountFragment> create(Provider<Navigation> navigationProvider,
      Provider<SchedulerProvider> analyticsProvider) {
    return new MyAccountFragmentMembersInjector(navigationProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(MyAccountFragment instance) {
    injectViewModelFactory(instance, navigationProvider.get());
    // Each provider is asked again on every injection, so repeated injections may receive new
    // instances.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Both setters write fields directly, so navigation and schedulerProvider must stay visible to
   * this package.
   */
  public static void injectViewModelFactory(MyAccountFragment instance, Navigation navigation) {
    // Only navigation is written here; no factory field is touched.
    instance.navigation = navigation;
  }

  public static void injectAnalytics(MyAccountFragment instance, SchedulerProvider analytics) {
    // The value is stored as given, null included.
    instance.schedulerProvider = analytics;
  }
}
