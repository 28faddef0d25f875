/*
 * Binds the more-tags layout's two views, a divider and a flexbox of tags, to fields. inflate adds
 * the layout's children straight into the given parent and then binds under that parent, which
 * becomes the binding's root; bind alone works on any view that already holds both.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.coventry.telegraph.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * View binding for R.layout.more_tags, a merge layout inflated into its parent, as the
 * view-binding generator would write it.
 */
public final class MoreTagsBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View divArticleMoreTop;

    @NonNull
    public final FlexboxLayout tagsContainer;

    private MoreTagsBinding(@NonNull View rootView, @NonNull View divArticleMoreTop,
            @NonNull FlexboxLayout tagsContainer) {
        this.rootView = rootView;
        this.divArticleMoreTop = divArticleMoreTop;
        this.tagsContainer = tagsContainer;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MoreTagsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout has no root of its own and can only be inflated into a parent, so a null
        // parent stops here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.more_tags, parent);
        return bind(parent);
    }

    @NonNull
    public static MoreTagsBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so the message below names the first view not
        // found.
        int id = R.id.divArticleMoreTop;
        View divArticleMoreTop = rootView.findViewById(id);
        if (divArticleMoreTop != null) {
            id = R.id.tagsContainer;
            FlexboxLayout tagsContainer = rootView.findViewById(id);
            if (tagsContainer != null) {
                return new MoreTagsBinding(rootView, divArticleMoreTop, tagsContainer);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
