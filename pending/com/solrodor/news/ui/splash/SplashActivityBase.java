package com.solrodor.news.ui.splash;

import ah.b_2;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Same one-time injection as the dispatcher base, on BaseActivity. It runs when the Context
 * becomes available, before the subclass onCreate body.
 */
abstract class SplashActivityBase extends BaseActivity
    implements b_2 {
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  SplashActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new b.b_2() {
          @Override
          public void a( Context context) {
            inject();
          }
        });
  }

  /**
   * Creates one manager per activity. The volatile field and the lock stop concurrent first calls
   * from creating two.
   */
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
  public final Object x0() {
    return componentManager().x0();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SplashInjector) x0()).inject((SplashActivity) ah.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return yg.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }
}
