/*
 * Base Application that owns the app-level component: the manager obtains it from the supplier,
 * which builds it with a context module wrapping this app, and onCreate uses it to fill
 * MirrorApp's fields before Application.onCreate runs.
 */
package com.solrodor.news;

import android.app.Application;

import componentsupport.Casts;
import componentsupport.ComponentOwner;
import contextmodule.AppContextModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

abstract class HiltBaseApplication extends Application implements ComponentOwner {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return GeneratedAppComponent.builder().contextModule(new AppContextModule(HiltBaseApplication.this)).build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    ((MirrorAppInjector) generatedComponent())
        .injectApp((MirrorApp) Casts.unsafeCast(this));
    // Injection comes before super.onCreate, so MirrorApp's fields are already set when its own
    // onCreate continues after calling up here.
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
