/*
 * Gives typed access to the account section's rows: the account settings and help text rows, the
 * notifications row with its SwitchCompat, and the subscriptions button. inflate always ends in
 * bind. bind finds all five views in the LinearLayout root's tree in a fixed order and throws a
 * NullPointerException naming the first missing one, so a built instance holds no null field.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.coventry.telegraph.R;

/**
 * View binding for R.layout.my_account_account_section, as the view-binding generator would write it.
 */
public final class MyAccountAccountSectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountSettingsRow;

    @NonNull
    public final LinearLayout notificationsRow;

    @NonNull
    public final SwitchCompat notificationsSwitch;

    @NonNull
    public final TextView subscriptionsButton;

    @NonNull
    public final TextView helpRow;

    private MyAccountAccountSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView accountSettingsRow, @NonNull LinearLayout notificationsRow, @NonNull SwitchCompat notificationsSwitch, @NonNull TextView subscriptionsButton, @NonNull TextView helpRow) {
        this.rootView = rootView;
        this.accountSettingsRow = accountSettingsRow;
        this.notificationsRow = notificationsRow;
        this.notificationsSwitch = notificationsSwitch;
        this.subscriptionsButton = subscriptionsButton;
        this.helpRow = helpRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyAccountAccountSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyAccountAccountSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the new root itself, while parent only supplies
        // layout params; the addView below requires parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.my_account_account_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyAccountAccountSectionBinding bind(@NonNull View rootView) {
        int id;
        // Assigning id before each lookup lets a break report the right view; if only
        // notificationsSwitch is missing, the lookups stop there and the message names
        // notificationsSwitch.
        missingId: {
            id = R.id.accountSettingsRow;
            TextView accountSettingsRow = rootView.findViewById(id);
            if (accountSettingsRow == null) {
                break missingId;
            }

            id = R.id.notificationsRow;
            LinearLayout notificationsRow = rootView.findViewById(id);
            if (notificationsRow == null) {
                break missingId;
            }

            id = R.id.notificationsSwitch;
            // notificationsSwitch is looked up from the section root, not from notificationsRow,
            // so it is found wherever it sits in the section's tree.
            SwitchCompat notificationsSwitch = rootView.findViewById(id);
            if (notificationsSwitch == null) {
                break missingId;
            }

            id = R.id.subscriptionsButton;
            TextView subscriptionsButton = rootView.findViewById(id);
            if (subscriptionsButton == null) {
                break missingId;
            }

            id = R.id.helpRow;
            TextView helpRow = rootView.findViewById(id);
            if (helpRow == null) {
                break missingId;
            }

            // The cast requires the section's root to be a LinearLayout.
            return new MyAccountAccountSectionBinding((LinearLayout) rootView, accountSettingsRow, notificationsRow, notificationsSwitch, subscriptionsButton, helpRow);
        }
        // id still holds the failed lookup, so its resource name identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
