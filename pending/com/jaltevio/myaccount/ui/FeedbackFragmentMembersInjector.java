package com.jaltevio.myaccount.ui;

import viewmodel.ViewModelFactory;

public final class FeedbackFragmentMembersInjector implements dagger.MembersInjector<FeedbackFragment> {
  /**
   * Writes the field directly, so factory in FeedbackFragment must stay visible to this package.
   */
  public static void injectFactory(FeedbackFragment instance, ViewModelFactory factory) {
    instance.factory = factory;
  }
}
