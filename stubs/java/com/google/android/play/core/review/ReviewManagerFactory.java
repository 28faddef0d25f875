// Stand-in for Play Core (com.google.android.play.core.review.ReviewManagerFactory): makes the
// ReviewManager. This build has no app store, so every request to the manager it makes fails, as
// Play's does on a device without the store: no review card is ever shown.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new NoStoreReviewManager();
    }

    private static final class NoStoreReviewManager implements ReviewManager {
        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            return new NoStoreTask<>();
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            return new NoStoreTask<>();
        }
    }

    /** A task that has already failed: failure listeners added to it are called at once. */
    private static final class NoStoreTask<ResultT> extends Task<ResultT> {
        @Override
        public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
            listener.onFailure(new IllegalStateException("No app store to review the app in"));
            return this;
        }
    }
}
