/*
 * Wires a TopicFragment into Hilt. It lazily builds one FragmentComponentManager, wraps the host
 * context and layout inflater so lookups reach that component, and injects fields on the first
 * attach. Both onAttach overloads call attachContext and then injectOnce, and the injected flag
 * limits injection to one run per instance. Subclasses must be TopicFragment, because injectOnce
 * casts this to that type.
 */
package app.teaser2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import components.ComponentHolder;

import viewmodel.ViewModelFactories;

public abstract class HiltBaseFragment extends Fragment implements ComponentHolder {

    private ContextWrapper contextWrapper;
    /**
     * volatile so that the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private boolean injected;

    HiltBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.injected = false;
    }

    private void attachContext() {
        // The wrapper is created once and kept, even after the fragment detaches.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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

    protected void injectOnce() {
        if (!injected) {
            // Set first so that a second onAttach call does not inject again.
            injected = true;
            ((FragmentInjector) this.generatedComponent()).inject((TopicFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach there is no context to wrap, so null is returned; once a wrapper
        // exists, it is returned from then on.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        attachContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see the component-aware context instead of the
        // plain host one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity would leave the old wrapper and injected fields in
        // place, so the state check throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        attachContext();
        injectOnce();
    }
}
