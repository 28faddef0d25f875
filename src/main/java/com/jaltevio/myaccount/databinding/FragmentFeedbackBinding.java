/*
 * Gives typed access to the feedback screen's scroll root and its three feedback items, each
 * wrapped in its own item binding. inflate always ends in bind, and bind can also take a root that
 * is already inflated. bind looks the items up in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a built instance never holds a null view.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coventry.telegraph.R;

/**
 * View binding for R.layout.fragment_feedback, as the view-binding generator would write it.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FeedbackAppItemBinding appFeedback;

    @NonNull
    public final FeedbackCommentingItemBinding commentingFeedback;

    @NonNull
    public final FeedbackEmailItemBinding emailFeedback;

    private FragmentFeedbackBinding(@NonNull ScrollView rootView, @NonNull FeedbackAppItemBinding appFeedback, @NonNull FeedbackCommentingItemBinding commentingFeedback, @NonNull FeedbackEmailItemBinding emailFeedback) {
        this.rootView = rootView;
        this.appFeedback = appFeedback;
        this.commentingFeedback = commentingFeedback;
        this.emailFeedback = emailFeedback;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attaching false lets the inflater build layout params from the
        // parent but return the inflated root itself; attaching here would make inflate return the
        // parent instead. parent must be non-null when attachToParent is true, since addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id
        // naming the missing view; for example, with appFeedback present and commentingFeedback
        // absent, the error names commentingFeedback and emailFeedback is never looked up.
        missingId: {
            id = R.id.appFeedback;
            View appFeedbackView = rootView.findViewById(id);
            if (appFeedbackView == null) {
                break missingId;
            }
            FeedbackAppItemBinding appFeedback = FeedbackAppItemBinding.bind(appFeedbackView);

            id = R.id.commentingFeedback;
            View commentingFeedbackView = rootView.findViewById(id);
            if (commentingFeedbackView == null) {
                break missingId;
            }
            FeedbackCommentingItemBinding commentingFeedback = FeedbackCommentingItemBinding.bind(commentingFeedbackView);

            id = R.id.emailFeedback;
            View emailFeedbackView = rootView.findViewById(id);
            if (emailFeedbackView == null) {
                break missingId;
            }
            FeedbackEmailItemBinding emailFeedback = FeedbackEmailItemBinding.bind(emailFeedbackView);

            return new FragmentFeedbackBinding((ScrollView) rootView, appFeedback, commentingFeedback, emailFeedback);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
