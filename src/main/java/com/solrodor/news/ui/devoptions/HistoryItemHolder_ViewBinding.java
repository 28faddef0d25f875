/*
 * Fills HistoryItemHolder's two text views and its remove button from the row view by ID, and
 * clears them on unbind.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;

public class HistoryItemHolder_ViewBinding implements Unbinder {

    private HistoryItemHolder target;

    public HistoryItemHolder_ViewBinding(HistoryItemHolder target, View source) {
        this.target = target;

        // The quoted field description appears in ButterKnife's error when a required view is
        // missing or of another type.
        target.urlTitleTextView = Utils.findRequiredViewAsType(source, R.id.history_item_url_ttle_TextView, "field 'urlTitleTextView'", TextView.class);
        target.urlTextView = Utils.findRequiredViewAsType(source, R.id.history_item_url_TextView, "field 'urlTextView'", TextView.class);
        target.removeButton = Utils.findRequiredViewAsType(source, R.id.history_item_remove_Button, "field 'removeButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        // Copying target and then nulling it makes a second unbind throw.
        HistoryItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlTitleTextView = null;
        target.urlTextView = null;
        target.removeButton = null;
    }
}
