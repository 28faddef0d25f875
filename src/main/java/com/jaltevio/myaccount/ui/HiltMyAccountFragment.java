package com.jaltevio.myaccount.ui;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base of {@link MyAccountFragment} that injects it through Hilt once it is attached.
 */
public abstract class HiltMyAccountFragment extends Fragment implements GeneratedComponentManager {
  /**
   * Track whether the injector has been injected, so that injection happens only once.
   */
  private boolean injected = false;

  /**
   * Creates a fragment with the given layout resource, passed to
   * {@link Fragment#Fragment(int)}
   */
  HiltMyAccountFragment(int contentLayoutId) {
    // This is the only constructor, so every subclass must pass a layout resource id.
    super(contentLayoutId);
  }

  private ContextWrapper contextWrapper;

  /**
   * Made once from the base context; later calls keep the first wrapper.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Returns the component manager for this, creating it if necessary by calling
   * {@link #createComponentManager()}.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field makes the unlocked read safe, and the locked
    // recheck stops a second creation.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates and returns the component manager for this. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before ensureContextWrapper so a repeat attach is checked against the first wrapper;
    // with no wrapper yet the check passes.
    ContextWrapper wrapper = contextWrapper;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNeeded();
  }

  /**
   * Injects this HiltMyAccountFragment if it has not already been injected.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so the two onAttach overloads never inject twice.
      injected = true;
      ((MyAccountFragmentInjector) generatedComponent()).injectMyAccountFragment((MyAccountFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns a {@link ContextWrapper} around the calling {@link Fragment}, or {@code null} while
   * the fragment has no context yet.
   */
  @Override
  public Context getContext() {
    // Returns null only before the first wrapper exists; after that the wrapper is returned even
    // without a base context.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }

    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns an inflater bound to a context wrapped around this fragment.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    final LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(superInflater, this));
  }
}
