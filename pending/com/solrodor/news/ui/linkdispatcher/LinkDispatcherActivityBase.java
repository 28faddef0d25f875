package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Injects the subclass fields once a Context becomes available. That happens inside
 * super.onCreate, so the fields are set before the subclass onCreate body reads them.
 */
abstract class LinkDispatcherActivityBase extends AppCompatActivity
    implements ah.b_2 {
  private volatile ActivityComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  LinkDispatcherActivityBase() {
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
   * The volatile read lets later calls skip the lock. The second null check under the lock ensures
   * concurrent first calls create only one manager.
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
    // The flag makes injection run at most once, even if the listener fires again.
    if (!injected) {
      injected = true;
      ((LinkDispatcherInjector) x0()).inject((LinkDispatcherActivity) ah.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return yg.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }
}
