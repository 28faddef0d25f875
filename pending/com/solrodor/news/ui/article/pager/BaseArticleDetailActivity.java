package com.solrodor.news.ui.article.pager;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.b_2;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import yg.a_2;

/**
 * Hilt base for ArticleDetailActivity; injection runs once, when the activity's context becomes
 * available.
 */
public abstract class BaseArticleDetailActivity extends BaseActivity implements ah.b_2 {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so repeated context-available events inject only once.
   */
  private boolean injected = false;

  BaseArticleDetailActivity() {
    registerInjectionListener();
  }

  // Register to initialize the Hilt Activity.
  private void registerInjectionListener() {
    // Added in the constructor, so the listener is in place before any context-available event.
    addOnContextAvailableListener(new b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
    // Double-checked with a volatile field, so only one manager is created across threads.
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
      ((ArticleDetailActivityInjector) x0()).injectArticleDetailActivity((ArticleDetailActivity) ah.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object x0() {
    return getComponentManager().x0();
  }
}
