package com.jaltevio.tutorial.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base of TutorialActivity. It injects the activity's fields (those of BaseActivity) once a
 * context is available, so they are set before onCreate reads them.
 */
abstract class TutorialActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    TutorialActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: only one manager is ever built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects the activity once, even if the context listener fires again.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((TutorialActivityInjector) generatedComponent()).injectActivity((TutorialActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
