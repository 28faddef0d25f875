package com.solrodor.news.ui.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the SplashViewModel class-name string; checkNotNullFromProvides fails on
 * null, which this constant never is.
 */
public final class SplashViewModelKeyProvider implements Factory<String> {
    @Override public String get() { return provide(); }

    public static String provide() {
      return Preconditions.checkNotNullFromProvides(SplashViewModelClassName.getViewModelClassName());
    }
}
