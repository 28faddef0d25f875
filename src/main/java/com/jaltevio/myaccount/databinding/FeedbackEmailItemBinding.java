/*
 * Binds the feedback_email_item layout, a LinearLayout root with one Button, to typed fields.
 * inflate creates the view tree, adds it to the given parent when asked, and passes it to bind.
 * bind finds the button by R.id.button or throws a NullPointerException carrying the missing
 * view's resource name.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coventry.telegraph.R;

/**
 * View binding for R.layout.feedback_email_item, as the view-binding generator would write it.
 */
public final class FeedbackEmailItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    private FeedbackEmailItemBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackEmailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.feedback_email_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackEmailItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            return new FeedbackEmailItemBinding((LinearLayout) rootView, button);
        }
        // Reached only when a lookup failed. getResourceName turns the failed id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
