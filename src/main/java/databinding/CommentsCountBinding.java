/*
 * Binds the comments_count merge layout, whose button and count text become children of the
 * caller's parent rather than of a root of their own. inflate adds them to that parent and then
 * binds from it, so getRoot returns the parent itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.comments_count, a merge layout inflated into its parent, as the
 * view-binding generator would write it.
 */
public final class CommentsCountBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView countText;

    private CommentsCountBinding(@NonNull View rootView, @NonNull Button button, @NonNull TextView countText) {
        this.rootView = rootView;
        this.button = button;
        this.countText = countText;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentsCountBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation does not stop a null argument at run time, so this check fails fast with
        // the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.comments_count, parent);
        return bind(parent);
    }

    @NonNull
    public static CommentsCountBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on failure it holds the first id not found: with
        // the button present but count_text absent, the message names count_text. Lookups search
        // the whole subtree of rootView.
        int id = R.id.button;
        Button button = rootView.findViewById(id);
        if (button != null) {
            id = R.id.count_text;
            TextView countText = rootView.findViewById(id);
            if (countText != null) {
                return new CommentsCountBinding(rootView, button, countText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
