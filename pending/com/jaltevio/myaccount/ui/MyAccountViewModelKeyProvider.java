package com.jaltevio.myaccount.ui;

import bh.b_2;
import bh.c_2;

/**
 * Provides the key of {@link MyAccountViewModel}, its class name.
 */
public final class MyAccountViewModelKeyProvider implements b_2<String> {
  public static String provide() {
    return c_2.d(MyAccountViewModelNames.getClassName());
  }
}
