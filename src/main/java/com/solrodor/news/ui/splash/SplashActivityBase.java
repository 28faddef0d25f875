/*
 * Adds Hilt injection to SplashActivity on top of BaseActivity. A listener registered in the
 * constructor calls inject() when the context becomes available, so fields are set before the
 * subclass's onCreate body runs. One lazily created component manager serves both
 * generatedComponent() and injection.
 */
package com.solrodor.news.ui.splash;

import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class SplashActivityBase extends BaseActivity
    implements GeneratedComponentManager {
  /**
   * Volatile plus the lock in componentManager() gives double-checked locking, so only one manager
   * is created.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Makes injection run at most once per instance.
   */
  private boolean injected = false;

  SplashActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable( Context context) {
            inject();
          }
        });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set first, so a repeated call returns without casting or injecting again.
    if (!injected) {
      injected = true;
      ((SplashInjector) generatedComponent()).inject((SplashActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt-known ViewModels come from the component and others
    // fall back to the default.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
