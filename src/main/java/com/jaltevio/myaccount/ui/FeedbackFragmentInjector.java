/*
 * Declares the single call through which a Hilt component injects a FeedbackFragment.
 */
package com.jaltevio.myaccount.ui;

public interface FeedbackFragmentInjector {
  void injectFeedbackFragment(FeedbackFragment feedbackFragment);
}
