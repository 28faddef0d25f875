package com.jaltevio.myaccount.ui;

import common.SchedulerProvider;

import viewmodel.ViewModelFactory;

public final class MyAccountFragmentMembersInjector implements dagger.MembersInjector<MyAccountFragment> {
  /**
   * Both setters write fields directly, so viewModelFactory and analytics must stay visible to
   * this package.
   */
  public static void injectViewModelFactory(MyAccountFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(MyAccountFragment instance, SchedulerProvider analytics) {
    instance.analytics = analytics;
  }
}
