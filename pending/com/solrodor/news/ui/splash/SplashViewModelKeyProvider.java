package com.solrodor.news.ui.splash;

import bh.b_2;
import bh.c_2;

/**
 * Returns a value built from the class name above, so it follows any change to that name.
 */
public final class SplashViewModelKeyProvider implements b_2<String> {
    public static String provide() {
      return c_2.d(SplashViewModelClassName.getViewModelClassName());
    }
}
