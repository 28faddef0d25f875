/*
 * Binds the toolbar_item merge layout, an icon and a label added straight into the caller's
 * parent. inflate merges the two views into that parent and binds from it, so the binding's root
 * is the parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.toolbar_item, a merge layout inflated into its parent, as the
 * view-binding generator would write it.
 */
public final class ToolbarItemBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    private ToolbarItemBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent", since the merged views need a
        // parent to be added to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.toolbar_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ToolbarItemBinding bind(@NonNull View rootView) {
        // The icon is looked up before the label, both over the parent's whole subtree; on a miss
        // id names the view not found, e.g. label when only the icon exists.
        int id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon != null) {
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label != null) {
                return new ToolbarItemBinding(rootView, icon, label);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
