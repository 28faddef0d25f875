/*
 * Base fragment that links a RegisterEmailFragment to its dependency-injection component. The
 * component manager is created lazily under a lock, and each onAttach variant builds a context
 * wrapper from the host context and then runs inject, which casts the component to
 * EmailFragmentInjector and passes this fragment to it. getContext and onGetLayoutInflater hand
 * out wrapped contexts, so code and views in the fragment reach the component.
 */
package com.jaltevio.sso.data.email;

import componentsupport.Casts;
import component.Checks;
import components.ComponentHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodel.ViewModelFactories;

public abstract class HiltFragmentBase extends Fragment implements ComponentHolder {
    /**
     * Wraps the host context; created on the first attach and kept afterwards, so later getContext
     * calls return the same wrapper.
     */
    private ContextWrapper contextWrapper;

    /**
     * Volatile so the unlocked first check in generatedComponentManager sees a fully built manager
     * set by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set to true once {@link #inject()} has injected this Fragment.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    HiltFragmentBase() {}

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Returns the component manager of this Fragment, creating it on first use.
     */
    public final FragmentComponentManager generatedComponentManager() {
        // Double-checked: the lock is taken only while the manager is still null, and the second
        // check stops two threads from each creating one.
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
     * Creates a new component manager {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }


    protected void inject() {
        // Keeps the two onAttach overloads from both injecting; the flag is set before the call,
        // so an injection that throws is not run again.
        if (!injected) {
            injected = true;
            ((EmailFragmentInjector) generatedComponent()).inject((RegisterEmailFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach there is nothing to wrap, so null is returned; once a wrapper exists it is
        // returned even if the host context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater so views inflated by this fragment get the component-aware context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return generatedComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // In case Fragment#onAttach(Context) is called, contextWrapper will have been already set and
        // we need to check that the activity does not have a different Context.
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws when a wrapper from an earlier attach exists and the new activity differs from
        // the one inside it, since that wrapper would keep serving the old host.
        Checks.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initContextWrapper();
        inject();
    }

}
