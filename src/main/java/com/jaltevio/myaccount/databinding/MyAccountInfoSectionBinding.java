/*
 * Gives typed access to the info section's privacy, terms, contact and about rows, and to the
 * version row with its version text, all under a LinearLayout root. inflate always ends in bind.
 * bind looks up all six views in a fixed order and throws a NullPointerException naming the first
 * missing one, so a built instance holds no null field.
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
 * View binding for R.layout.my_account_info_section, as the view-binding generator would write it.
 */
public final class MyAccountInfoSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView privacyRow;

    @NonNull
    public final TextView termsRow;

    @NonNull
    public final TextView contactRow;

    @NonNull
    public final TextView aboutRow;

    @NonNull
    public final LinearLayout versionRow;

    @NonNull
    public final TextView versionText;

    private MyAccountInfoSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyRow, @NonNull TextView termsRow, @NonNull TextView contactRow, @NonNull TextView aboutRow, @NonNull LinearLayout versionRow, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.privacyRow = privacyRow;
        this.termsRow = termsRow;
        this.contactRow = contactRow;
        this.aboutRow = aboutRow;
        this.versionRow = versionRow;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyAccountInfoSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyAccountInfoSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false takes layout params from parent while returning the
        // inflated root; the addView below does the attaching and requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.my_account_info_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyAccountInfoSectionBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup so a break leaves id on the missing view; with
        // termsRow absent, the message names termsRow and the four later lookups are skipped.
        missingId: {
            id = R.id.privacyRow;
            TextView privacyRow = rootView.findViewById(id);
            if (privacyRow == null) {
                break missingId;
            }

            id = R.id.termsRow;
            TextView termsRow = rootView.findViewById(id);
            if (termsRow == null) {
                break missingId;
            }

            id = R.id.contactRow;
            TextView contactRow = rootView.findViewById(id);
            if (contactRow == null) {
                break missingId;
            }

            id = R.id.aboutRow;
            TextView aboutRow = rootView.findViewById(id);
            if (aboutRow == null) {
                break missingId;
            }

            id = R.id.versionRow;
            // versionRow and versionText are both searched from the section root, so versionText
            // is found whether or not it sits inside versionRow.
            LinearLayout versionRow = rootView.findViewById(id);
            if (versionRow == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = rootView.findViewById(id);
            if (versionText == null) {
                break missingId;
            }

            // The cast requires the section root to be a LinearLayout.
            return new MyAccountInfoSectionBinding((LinearLayout) rootView, privacyRow, termsRow, contactRow, aboutRow, versionRow, versionText);
        }
        // getResourceName maps the id left by the failed lookup to its readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
