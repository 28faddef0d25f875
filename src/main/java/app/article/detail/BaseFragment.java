/*
 * Wraps the fragment's context and layout inflater in the fragment component's context, and
 * injects the fragment's members from that component. The component manager is created on first
 * use and shared by every later call. On attach, the context is wrapped first and injection
 * follows.
 */
package app.article.detail;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import articledetail.ArticleDetailFragmentInjector;
import components.ComponentHolder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import viewmodel.ViewModelFactories;

/**
 * Hilt-style base of ArticleDetailFragment: its members are injected once, when it is first
 * attached, and it inflates its layout with the fragment component's context.
 */
public abstract class BaseFragment extends Fragment implements ComponentHolder {

    /**
     * Created from the host context on first need and kept afterwards, so later calls return the
     * same wrapper.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set on the first injection, so a later attach does not inject the members again.
     */
    private boolean injected = false;

    BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void attachContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked with a volatile field, so only one manager is created.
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

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ArticleDetailFragmentInjector) generatedComponent()).injectArticleDetailFragment((ArticleDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only before the first attach, when neither context exists; once a wrapper exists it
        // is returned even after the fragment is detached.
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
        // The superclass call comes first so that super.getContext() is set when the wrapper is
        // built.
        super.onAttach(context);
        attachContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the component's context, not the plain host
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
