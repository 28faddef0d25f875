/*
 * Adds Hilt injection to LinkDispatcherActivity. A listener registered in the constructor calls
 * inject() when the activity's context becomes available, so the fields are set before the
 * subclass's onCreate body uses them. One lazily created component manager serves both
 * generatedComponent() and injection.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class LinkDispatcherActivityBase extends AppCompatActivity
    implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * Volatile, combined with the lock in componentManager(), gives double-checked locking, so
   * concurrent callers create only one manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Makes injection run at most once per instance, even if the context listener fires again.
   */
  private boolean injected = false;

  LinkDispatcherActivityBase() {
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
    if (!injected) {
      // The flag is set before injecting, so a repeated call returns without injecting twice.
      injected = true;
      ((LinkDispatcherInjector) generatedComponent()).inject((LinkDispatcherActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so ViewModels known to Hilt come from the component and others
    // fall back to the default.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
