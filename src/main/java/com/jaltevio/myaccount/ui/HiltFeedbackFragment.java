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
 * Base of {@link FeedbackFragment} that injects it through Hilt once it is attached.
 */
public abstract class HiltFeedbackFragment extends Fragment implements GeneratedComponentManager {
  /**
   * The ContextWrapper used by {@code onGetLayoutInflater} for LayoutInflaters to correctly
   * inject views and {@code getContext()} for types retrieving the Context from the
   * ContextWrapper.
   *
   * It is needed since {@code getContext()} can be called before {@code onCreateView} and before
   * {@code onAttach}.
   */
  private ContextWrapper contextWrapper;

  /**
   * Track whether the injector has been injected, so that injection happens only once.
   */
  private boolean injected = false;

  HiltFeedbackFragment() { }

  /**
   * Creates a fragment with the given layout resource, passed to
   * {@link Fragment#Fragment(int)}
   */
  HiltFeedbackFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Made once from the base context; later calls keep the first wrapper, even after a later
   * attach.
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
    // Double-checked locking: the volatile field makes the unlocked read see a fully built
    // manager, and the second check under the lock stops two threads from each creating one.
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
    // Read before ensureContextWrapper so a repeat attach is checked against the wrapper from the
    // first one; the first attach always passes because no wrapper exists yet.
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
   * Injects this HiltFeedbackFragment if it has not already been injected.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      // Set before injecting, so both onAttach overloads can call this and injection still runs at
      // most once, even if it throws.
      injected = true;
      ((FeedbackFragmentInjector) generatedComponent()).injectFeedbackFragment((FeedbackFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns a {@link ContextWrapper} around the calling {@link Fragment}, or {@code null} while
   * the fragment has no context yet.
   */
  @Override
  public Context getContext() {
    // Before the first attach there is nothing to wrap; once a wrapper exists it is returned even
    // when the base context is gone.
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
    // The inflater is built from FragmentComponentManager.createContextWrapper's result rather
    // than returned as superInflater itself.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(superInflater, this));
  }
}
