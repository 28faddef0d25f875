/*
 * Dagger members injector for FeedbackFragment: injectMembers pulls a Navigation from the provider
 * it was built with and hands it to injectFactory, which stores it in the fragment's navigation
 * field.
 */
package com.jaltevio.myaccount.ui;

import javax.inject.Provider;

import playback.Navigation;

public final class FeedbackFragmentMembersInjector implements dagger.MembersInjector<FeedbackFragment> {
  private final Provider<Navigation> factoryProvider;

  public FeedbackFragmentMembersInjector(Provider<Navigation> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static dagger.MembersInjector<FeedbackFragment> create(Provider<Navigation> factoryProvider) {
    return new FeedbackFragmentMembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // get() runs on every injection, so whether fragments share one Navigation depends on the
    // provider's scope.
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Writes the field directly, so navigation in FeedbackFragment must stay visible to this package.
   */
  public static void injectFactory(FeedbackFragment instance, Navigation factory) {
    instance.navigation = factory;
  }
}
