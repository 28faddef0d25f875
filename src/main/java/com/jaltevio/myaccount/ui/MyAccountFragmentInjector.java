/*
 * Declares the single call through which a Hilt component injects a MyAccountFragment.
 */
package com.jaltevio.myaccount.ui;

public interface MyAccountFragmentInjector {
  void injectMyAccountFragment(MyAccountFragment myAccountFragment);
}
