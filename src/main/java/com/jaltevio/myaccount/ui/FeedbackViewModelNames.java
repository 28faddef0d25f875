package com.jaltevio.myaccount.ui;

/**
 * Provides the fully qualified class name of {@link FeedbackViewModel}.
 */
public final class FeedbackViewModelNames {
  /**
   * Returns the name of {@link FeedbackViewModel}.
   */
  public static String getClassName() {
    // The returned string must match the class's fully qualified name, since
    // FeedbackViewModelKeyProvider uses it as the key.
    return "com.jaltevio.myaccount.ui.FeedbackViewModel";
  }
}
