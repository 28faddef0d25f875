/*
 * Gives typed access to the account screen: the ssoContainer frame, the devModeContainer text view
 * and three sections (account, info, footer), each section wrapped in its own binding. inflate
 * always ends in bind. bind looks up the five views in layout order and throws a
 * NullPointerException naming the first missing one, so a built instance holds no null field.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coventry.telegraph.R;

/**
 * View binding for R.layout.fragment_my_account, as the view-binding generator would write it.
 */
public final class FragmentMyAccountBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FrameLayout ssoContainer;

    @NonNull
    public final MyAccountAccountSectionBinding accountSection;

    @NonNull
    public final MyAccountInfoSectionBinding infoSection;

    @NonNull
    public final TextView devModeContainer;

    @NonNull
    public final MyAccountFooterSectionBinding footerSection;

    private FragmentMyAccountBinding(@NonNull ScrollView rootView, @NonNull FrameLayout ssoContainer, @NonNull MyAccountAccountSectionBinding accountSection, @NonNull MyAccountInfoSectionBinding infoSection, @NonNull TextView devModeContainer, @NonNull MyAccountFooterSectionBinding footerSection) {
        this.rootView = rootView;
        this.ssoContainer = ssoContainer;
        this.accountSection = accountSection;
        this.infoSection = infoSection;
        this.devModeContainer = devModeContainer;
        this.footerSection = footerSection;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater receives parent only for layout params and never attaches, so it returns
        // the new root rather than the parent; the addView below does the attaching and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_my_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAccountBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that a break leaves it naming the missing view; with
        // everything present except infoSection, the message names infoSection, and
        // devModeContainer and footerSection are never searched.
        missingId: {
            id = R.id.ssoContainer;
            // ssoContainer and devModeContainer are kept as plain views, typed by the assignment,
            // while the three section views are handed to their own binding's bind.
            FrameLayout ssoContainer = rootView.findViewById(id);
            if (ssoContainer == null) {
                break missingId;
            }

            id = R.id.accountSection;
            View accountSectionView = rootView.findViewById(id);
            if (accountSectionView == null) {
                break missingId;
            }
            MyAccountAccountSectionBinding accountSection = MyAccountAccountSectionBinding.bind(accountSectionView);

            id = R.id.infoSection;
            View infoSectionView = rootView.findViewById(id);
            if (infoSectionView == null) {
                break missingId;
            }
            MyAccountInfoSectionBinding infoSection = MyAccountInfoSectionBinding.bind(infoSectionView);

            id = R.id.devModeContainer;
            TextView devModeContainer = rootView.findViewById(id);
            if (devModeContainer == null) {
                break missingId;
            }

            id = R.id.footerSection;
            View footerSectionView = rootView.findViewById(id);
            if (footerSectionView == null) {
                break missingId;
            }
            MyAccountFooterSectionBinding footerSection = MyAccountFooterSectionBinding.bind(footerSectionView);

            // The root must be a ScrollView; the cast throws ClassCastException otherwise.
            return new FragmentMyAccountBinding((ScrollView) rootView, ssoContainer, accountSection, infoSection, devModeContainer, footerSection);
        }
        // getResourceName gives the readable name of the id left set by the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
