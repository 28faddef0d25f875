package com.jaltevio.myaccount.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key of {@link FeedbackViewModel}, its class name.
 */
public final class FeedbackViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The key is the literal name from FeedbackViewModelNames, passed through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FeedbackViewModelNames.getClassName());
  }
}
