/*
 * Lets the activity's component inject a FeedbackActivity's fields.
 */
package com.solrodor.news.integration.feedback;

public interface FeedbackActivityInjector {
  void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
