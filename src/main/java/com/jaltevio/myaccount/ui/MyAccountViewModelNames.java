package com.jaltevio.myaccount.ui;

/**
 * Provides the fully qualified class name of {@link MyAccountViewModel}.
 */
public final class MyAccountViewModelNames {
  /**
   * Returns the name of {@link MyAccountViewModel}.
   */
  public static String getClassName() {
    return "com.jaltevio.myaccount.ui.MyAccountViewModel";
  }
}
