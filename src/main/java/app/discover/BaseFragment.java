/*
 * Gives DiscoverFragment its Hilt component. Both onAttach overloads create the wrapped context
 * and then call inject, and the injected flag makes the second call do nothing. getContext and
 * onGetLayoutInflater hand out the wrapper instead of the plain context. The component manager is
 * built lazily and is shared by generatedComponent and inject.
 */
package app.discover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import discover.DiscoverFragmentInjector;
import viewmodel.ViewModelFactories;

/**
 * Hilt base for DiscoverFragment: wraps its context and injects it once on attach, through the
 * fragment component's DiscoverFragmentInjector.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {

  private ContextWrapper componentContext;

  /**
   * volatile, read twice around componentManagerLock, so threads that ask at once still share a
   * single manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so only the first of the two onAttach calls in an attach
   * injects.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in app.discover can extend it; inject casts this to
   * DiscoverFragment.
   */
  BaseFragment() {
  }

  /**
   * The activity the fragment is attached to, or null when it is not attached.
   */
  public FragmentActivity getLifecycleActivity() {
    return getActivity();
  }

  private void initializeComponentContext() {
    // Made once and then kept, so a fragment that attaches again keeps the same wrapper.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once, under the lock in getComponentManager; subclasses may return another
   * manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((DiscoverFragmentInjector) generatedComponent()).injectDiscoverFragment(UnsafeCasts.<DiscoverFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach there is no context and no wrapper, so this returns null. Once the
    // wrapper exists, it is returned even after detach.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get a context that also carries the fragment component.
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
