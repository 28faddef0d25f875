/*
 * Wraps the activity_feedback layout, whose root must be a LinearLayout, and holds its toolbar so
 * callers need no lookups of their own. Both inflate methods end in bind, which finds the toolbar
 * and builds the immutable instance; bind also accepts a view inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.activity_feedback, as the view-binding generator would write it.
 */
public final class ActivityFeedbackBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar tbFeedback;

    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbFeedback) {
        this.rootView = rootView;
        this.tbFeedback = tbFeedback;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the parent only lends layout
        // parameters; the view is added below only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id = R.id.tbFeedback;
        Toolbar tbFeedback = rootView.findViewById(id);
        if (tbFeedback != null) {
            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // instead of the missing-view error.
            return new ActivityFeedbackBinding((LinearLayout) rootView, tbFeedback);
        }
        // getResourceName gives the id in "package:type/entry" form, for example ending in
        // "id/tbFeedback", so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
