/*
 * Base class that wires the gallery activity into Hilt. A listener registered in the constructor
 * injects the activity once its context becomes available, using a component from an
 * ActivityComponentManager that is created lazily. The component is cast to PhotoGalleryInjector
 * to do the injection, and the default view model factory is wrapped so Hilt view models can be
 * created.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class PhotoGalleryBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards injectActivity so the fields are injected only once per instance, even if the listener
   * fires again.
   */
  private boolean injected = false;

  PhotoGalleryBaseActivity() {
    // Registered in the constructor so it is in place before onCreate, where the activity
    // announces that its context is available.
    registerContextListener();
  }

  /**
   * registers a listener that injects the activity once its context is available
   */
  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets the usual path skip the lock, and the second
    // check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * injects the activity, only once.
   */
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((PhotoGalleryInjector) generatedComponent()).injectActivity((PhotoGalleryActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
