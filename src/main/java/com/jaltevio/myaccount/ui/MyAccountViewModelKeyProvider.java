package com.jaltevio.myaccount.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key of {@link MyAccountViewModel}, its class name.
 */
public final class MyAccountViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyAccountViewModelNames.getClassName());
  }
}
