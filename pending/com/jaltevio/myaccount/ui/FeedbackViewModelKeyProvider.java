package com.jaltevio.myaccount.ui;

import bh.b_2;
import bh.c_2;

/**
 * Provides the key of {@link FeedbackViewModel}, its class name.
 */
public final class FeedbackViewModelKeyProvider implements b_2<String> {
  public static String provide() {
    // The key is the literal name from FeedbackViewModelNames, passed through c_2.d.
    return c_2.d(FeedbackViewModelNames.getClassName());
  }
}
