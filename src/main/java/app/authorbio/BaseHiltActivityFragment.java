/*
 * Sets up a Hilt component for a dialog fragment and injects the fragment into an
 * AuthorsFollowDialog through ActivityInjector. The component manager is created lazily on first
 * use and shared behind a lock. The context wrapper is built once, at the first attach or the
 * first getContext with a live host. Attaching first wraps the context and then injects, so
 * injected fields are set before any code that runs after onAttach returns.
 */
package app.authorbio;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHiltActivityFragment extends DialogFragment implements GeneratedComponentManager {

    /**
     * Written once under componentLock. The volatile read lets later callers skip the lock after
     * the manager exists.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Guards against a second injection when the Context and Activity overloads of onAttach both
     * fire for one attach, or when the fragment is attached again.
     */
    private boolean injected = false;

    BaseHiltActivityFragment(int layoutId) {
        super(layoutId);
    }

    private void setupContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectMembers() {
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent())
                    .inject(UnsafeCasts.<AuthorsFollowDialog>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while detached and never wrapped. Once a wrapper exists it is returned
        // even if the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        setupContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * After {@link androidx.fragment.app.DialogFragment} is attached to {@link android.app.Activity}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater gets its own fresh wrapper around the parent inflater's context, so views
        // inflated here see this fragment's component rather than only the activity's.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Reads the wrapper before setupContext runs. A null value means a first attach, which
        // always passes; otherwise the wrapper's activity must be the same object as the new
        // activity.
        final ContextWrapper wrapper = contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        setupContext();
        injectMembers();
    }
}
