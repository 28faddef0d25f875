/*
 * Wraps an inflated dialog layout whose root is a LinearLayout and exposes its list container and
 * close button as final fields. Both inflate overloads end in bind, which looks up each view by id
 * and throws if one is missing, so a binding never holds a null view.
 */
package com.solrodor.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.dialog_authors_follow, as the view-binding generator would write it.
 */
public final class DialogAuthorsFollowBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout authorsListContainer;

    @NonNull
    public final Button closeButton;

    private DialogAuthorsFollowBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout authorsListContainer, @NonNull Button closeButton) {
        this.rootView = rootView;
        this.authorsListContainer = authorsListContainer;
        this.closeButton = closeButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAuthorsFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAuthorsFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false here and adds the view by hand below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_authors_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAuthorsFollowBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block and skips the return, leaving id set to the
        // view that was not found.
        missingId: {
            id = R.id.authors_list_container;
            LinearLayout authorsListContainer = rootView.findViewById(id);
            if (authorsListContainer == null) {
                break missingId;
            }
            id = R.id.close_button;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout.
            return new DialogAuthorsFollowBinding((LinearLayout) rootView, authorsListContainer,
                    closeButton);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
