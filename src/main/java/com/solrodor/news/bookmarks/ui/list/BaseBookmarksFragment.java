/*
 * Base class that gives the bookmarks fragment Hilt injection: both onAttach overloads build a
 * context wrapper tied to this fragment, then inject BookmarksFragment's fields once. The
 * component comes from a component manager created lazily under its own lock; inject() casts it to
 * BookmarksFragmentInjector and passes this fragment. getContext and the layout inflater hand out
 * the wrapper instead of the raw host context.
 */
package com.solrodor.news.bookmarks.ui.list;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseBookmarksFragment extends Fragment implements GeneratedComponentManager {
  private volatile FragmentComponentManager componentManager;

  /**
   * Built once from the first attached context and never cleared, so it outlives a detach.
   */
  private ContextWrapper componentContext;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so later onAttach calls skip injection.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  BaseBookmarksFragment() {
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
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
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((BookmarksFragmentInjector) generatedComponent()).injectBookmarksFragment((BookmarksFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach both are null and null is returned; after a detach the kept wrapper
    // is still returned.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super runs first, so super.getContext() is set when the wrapper is built. With androidx
    // Fragment, super may already call the Activity overload, and the guards make the repeat here
    // a no-op.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapped around this fragment rather than the bare
    // inflater's context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment re-attached to a different activity fails this check.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
         "onAttach called multiple times with different Context! "
         + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
