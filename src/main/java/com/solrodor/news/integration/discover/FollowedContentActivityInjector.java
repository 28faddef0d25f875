/*
 * Lets the activity's component inject a FollowedContentActivity's fields.
 */
package com.solrodor.news.integration.discover;

public interface FollowedContentActivityInjector {
  void injectFollowedContentActivity(FollowedContentActivity followedContentActivity);
}
