/*
 * Gives typed access to the footer section's sign-out row and app-name text under a LinearLayout
 * root. inflate always ends in bind. bind looks up both views in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coventry.telegraph.R;

/**
 * View binding for R.layout.my_account_footer_section, as the view-binding generator would write it.
 */
public final class MyAccountFooterSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView signOutRow;

    @NonNull
    public final TextView appNameText;

    private MyAccountFooterSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView signOutRow, @NonNull TextView appNameText) {
        this.rootView = rootView;
        this.signOutRow = signOutRow;
        this.appNameText = appNameText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyAccountFooterSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyAccountFooterSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so inflate returns it rather than parent; attaching is
        // done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.my_account_footer_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyAccountFooterSectionBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup; if signOutRow is missing, the break happens before
        // appNameText is searched and the message names signOutRow.
        missingId: {
            id = R.id.signOutRow;
            TextView signOutRow = rootView.findViewById(id);
            if (signOutRow == null) {
                break missingId;
            }

            id = R.id.appNameText;
            TextView appNameText = rootView.findViewById(id);
            if (appNameText == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new MyAccountFooterSectionBinding((LinearLayout) rootView, signOutRow, appNameText);
        }
        // Converts the id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
