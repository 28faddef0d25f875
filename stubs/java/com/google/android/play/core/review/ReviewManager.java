// Stand-in for Play Core (com.google.android.play.core.review.ReviewManager): asks the store for an
// in-app review flow and launches it; the store decides whether the review card shows.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
