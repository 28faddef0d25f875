/*
 * Fills DeveloperOptionsActivity's six view fields from a source view by ID, and clears them on
 * unbind. Each lookup is required and typed, and the quoted field description is what ButterKnife
 * reports when a view is missing or of another type.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DeveloperOptionsActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks this binding as cleared.
     */
    private DeveloperOptionsActivity target;

    public DeveloperOptionsActivity_ViewBinding(DeveloperOptionsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_developer_Toolbar, "field 'toolbar'", Toolbar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_developer_content_CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_developer_history_RecyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_add_FloatingActionButton, "field 'addButton'", FloatingActionButton.class);
        target.remoteConfigsButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_remote_configs, "field 'remoteConfigsButton'", Button.class);
        target.dbHealthButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_db_health, "field 'dbHealthButton'", Button.class);
    }

    @Override
    public void unbind() {
        // Copying target and then nulling it makes a second unbind throw instead of clearing
        // again.
        DeveloperOptionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same six fields the constructor set.
        target.toolbar = null;
        target.coordinatorLayout = null;
        target.historyRecyclerView = null;
        target.addButton = null;
        target.remoteConfigsButton = null;
        target.dbHealthButton = null;
    }
}
