/*
 * Assigns SplashActivity's three view fields by id from a source view and clears them on unbind.
 * ButterKnife.bind in onCreate reaches this class.
 */
package com.solrodor.news.ui.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coventry.telegraph.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.mainFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_content_FrameLayout, "field 'mainFrameLayout'", FrameLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.general_error_view, "field 'errorView'", GeneralErrorView.class);
    target.splashLogo = Utils.findRequiredViewAsType(source, R.id.fragment_splash_logo_ImageView, "field 'splashLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity after unbinding.
    target.mainFrameLayout = null;
    target.errorView = null;
    target.splashLogo = null;
  }
}
