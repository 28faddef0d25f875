package com.solrodor.news.ui.splash;

/**
 * Returns the fully qualified SplashViewModel class name as a constant string.
 */
public final class SplashViewModelClassName {
  public static String getViewModelClassName() {
    return "com.solrodor.news.ui.splash.SplashViewModel";
  }
}
