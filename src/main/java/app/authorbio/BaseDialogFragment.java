/*
 * Gives a dialog fragment a lazily built Hilt fragment component and injects the fragment once it
 * is attached to a host. On attach, the platform context is wrapped in a component-aware
 * ContextWrapper, then the fragment is cast to AuthorBioDialog and passed to
 * FragmentInjector.inject. getContext and the layout inflater return wrapped contexts, and the
 * view model factory goes through Hilt's default fragment factory. The injector always receives
 * this fragment as an AuthorBioDialog, so only instances of that type fit the cast.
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

public abstract class BaseDialogFragment extends DialogFragment implements GeneratedComponentManager {

    /**
     * Volatile so that the double-checked read in getComponentManager sees a fully built manager
     * without taking componentLock on every call.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Both onAttach overloads call injectMembers, and a single attach can run both of them. This
     * flag limits injection to one pass per instance.
     */
    private boolean injected = false;

    BaseDialogFragment(int layoutId) {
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
            ((FragmentInjector) generatedComponent())
                    .inject(UnsafeCasts.<AuthorBioDialog>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach there is neither a host context nor a cached wrapper, so null is
        // returned rather than wrapping a null context.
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
     * After {@link androidx.fragment.app.DialogFragment} is attached to {@link Activity}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A wrapper left from an earlier attach must resolve to this same activity, or checkState
        // fails with the message below. setupContext never rebuilds an existing wrapper, so
        // without this check a second host would keep the first host's context.
        final ContextWrapper wrapper = contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        setupContext();
        injectMembers();
    }
}
