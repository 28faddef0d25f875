/*
 * Gives SingleArticleActivity its dependency injection: the constructor registers a context-ready
 * listener, and when that fires, injectOnce takes the component from a lazily created
 * ActivityComponentManager and passes the activity to its injectActivity. getComponentManager
 * builds the manager at most once per instance, and generatedComponent always reads through it.
 * The default ViewModel factory is the superclass factory wrapped by
 * ViewModelFactories.forActivity.
 */
package com.solrodor.news.ui.article.single;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import componentsupport.Casts;
import components.ComponentHolder;

import contextaware.ContextReadyListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactories;

public abstract class BaseArticleActivity extends BaseActivity implements ComponentHolder {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check also sees a
     * fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BaseArticleActivity() {
        registerContextListener();
    }

    // Members are injected as soon as a context becomes available.
    private void registerContextListener() {
        addOnContextAvailableListener(new ContextReadyListener() {
            @Override
            public void onContextReady(Context context) {
                injectOnce();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Double checked locking to avoid synchronizing when the Component is already created.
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
     * The flag is set before the call, so a repeated context callback does not inject twice, and
     * if injection throws, it is not retried. The casts throw ClassCastException unless the
     * component implements SingleArticleInjector and this instance is a SingleArticleActivity.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((SingleArticleInjector) this.generatedComponent()).injectActivity((SingleArticleActivity) Casts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
