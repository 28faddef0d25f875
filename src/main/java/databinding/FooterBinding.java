/*
 * Binds the footer merge layout, a header text and a GridLayout of teasers that become children of
 * the caller's parent. inflate merges them into that parent and binds from it, so getRoot hands
 * back the parent and the lookups search the parent's whole subtree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.footer, a merge layout inflated into its parent, as the view-binding
 * generator would write it.
 */
public final class FooterBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView footerHeader;

    @NonNull
    public final GridLayout glFooterTeasers;

    private FooterBinding(@NonNull View rootView, @NonNull TextView footerHeader,
            @NonNull GridLayout glFooterTeasers) {
        this.rootView = rootView;
        this.footerHeader = footerHeader;
        this.glFooterTeasers = glFooterTeasers;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected here with the message "parent" before inflation, since a merge
        // layout cannot be inflated without a parent to receive its views.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.footer, parent);
        return bind(parent);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id = R.id.footer_header;
        TextView footerHeader = rootView.findViewById(id);
        if (footerHeader != null) {
            // The grid is tried only after the header is found; on a miss id names whichever view
            // failed, e.g. gl_footer_teasers when only the header exists.
            id = R.id.gl_footer_teasers;
            GridLayout glFooterTeasers = rootView.findViewById(id);
            if (glFooterTeasers != null) {
                return new FooterBinding(rootView, footerHeader, glFooterTeasers);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
