/*
 * Injects the main activity's fields exactly once, as soon as a context is available, through an
 * activity component manager. The manager is created lazily and reused across threads. It also
 * routes the default ViewModel factory through the component, so injected ViewModels resolve
 * against this activity.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class MainMirrorActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * volatile together with the lock gives double-checked creation, so only one manager is ever
     * built.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards against a second injection if the context becomes available again.
     */
    private boolean injected = false;

    /**
     * Injection runs once a context is available.
     */
    MainMirrorActivityBase() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        // Registered in the constructor, so injection fires during super.onCreate and the fields
        // are set before the subclass body uses them.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNecessary();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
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
     * Creates the component manager used for injection.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects the activity if it has not been injected yet.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant call cannot inject twice.
            injected = true;
            ((MainMirrorActivityInjector) generatedComponent()).injectActivity((MainMirrorActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework default factory with the component's activity factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
