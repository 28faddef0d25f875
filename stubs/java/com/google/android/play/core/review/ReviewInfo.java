// Stand-in for Play Core (com.google.android.play.core.review.ReviewInfo): the store's handle for
// one in-app review flow, handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
