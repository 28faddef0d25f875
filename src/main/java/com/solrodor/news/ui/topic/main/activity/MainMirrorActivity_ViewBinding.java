/*
 * Connects the main activity's view fields to views in the inflated layout, and clears them again.
 * The constructor looks up each id in the source view and assigns it to its field, failing if a
 * required view is missing. unbind can run only once; it drops the activity reference and nulls
 * every bound field.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class MainMirrorActivity_ViewBinding implements Unbinder {
  private MainMirrorActivity activity;

  /**
   * Each lookup fails with an exception naming the field if its id is missing or has the wrong
   * type. The mini player container is only required to exist, so any View type is accepted.
   */
  public MainMirrorActivity_ViewBinding(MainMirrorActivity target, View source) {
    this.activity = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_menu_CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabsView = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabsView'", TabLayout.class);
    target.bottomNavigationMenuView = Utils.findRequiredViewAsType(source, R.id.main_bottom_nav, "field 'bottomNavigationMenuView'", BottomNavigationView.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.btnToolbarLogout, "field 'logoutButton'", Button.class);
    target.newArticlesButton = Utils.findRequiredViewAsType(source, R.id.new_articles_available_button, "field 'newArticlesButton'", Button.class);
    target.miniPlayerFragmentContainer = Utils.findRequiredView(source, R.id.mini_player_container, "field 'miniPlayerFragmentContainer'");
  }

  @Override
  public void unbind() {
    MainMirrorActivity target = this.activity;
    // A second unbind throws, because the first one sets activity to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tabsView = null;
    target.bottomNavigationMenuView = null;
    target.logoutButton = null;
    target.newArticlesButton = null;
    target.miniPlayerFragmentContainer = null;
  }
}
