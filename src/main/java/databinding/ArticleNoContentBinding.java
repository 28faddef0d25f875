/*
 * Binds the article_no_content layout, a LinearLayout holding the refresh button that
 * WebContentBinding reaches through its included no-content view. Callers either inflate the
 * layout through inflate, which forwards to bind, or hand an existing view to bind directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.article_no_content, as the view-binding generator would write it.
 */
public final class ArticleNoContentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnWebErrorRefresh;

    private ArticleNoContentBinding(@NonNull LinearLayout rootView, @NonNull Button btnWebErrorRefresh) {
        this.rootView = rootView;
        this.btnWebErrorRefresh = btnWebErrorRefresh;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleNoContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so parent only lends layout parameters; with attachToParent true the
        // view is added afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.article_no_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleNoContentBinding bind(@NonNull View rootView) {
        int id = R.id.btnWebErrorRefresh;
        Button btnWebErrorRefresh = rootView.findViewById(id);
        if (btnWebErrorRefresh != null) {
            // The bound root must itself be a LinearLayout; another root type fails with
            // ClassCastException rather than the missing-view error.
            return new ArticleNoContentBinding((LinearLayout) rootView, btnWebErrorRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
