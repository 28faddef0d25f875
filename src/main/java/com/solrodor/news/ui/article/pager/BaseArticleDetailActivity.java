/*
 * Hilt base for ArticleDetailActivity, extending BaseActivity. A context-available listener
 * registered in the constructor calls inject(), and the injected flag limits field injection to
 * one run. inject() casts the component of a lazily created, lock-guarded component manager to
 * ArticleDetailActivityInjector and hands it this activity.
 */
package com.solrodor.news.ui.article.pager;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseArticleDetailActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so subclasses must sit in this package; the listener is added before the
   * activity has a context.
   */
  BaseArticleDetailActivity() {
    registerInjectionListener();
  }

  // Register to initialize the Hilt Activity.
  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
    // The volatile read skips the lock once a manager exists; the check inside the lock keeps
    // creation to one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Subclasses may override it.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ArticleDetailActivityInjector) generatedComponent()).injectArticleDetailActivity((ArticleDetailActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the factory BaseActivity would return.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
