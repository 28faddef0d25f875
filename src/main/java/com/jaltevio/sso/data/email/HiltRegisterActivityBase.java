package com.jaltevio.sso.data.email;

import componentsupport.Casts;
import components.ComponentHolder;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactories;

/**
 * inject() casts this to RegisterActivity, so that must be the concrete subclass.
 */
public abstract class HiltRegisterActivityBase extends AppCompatActivity implements ComponentHolder {

    /**
     * Component manager used to inject this Activity.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Guards only the first creation of the component manager. Later reads skip the lock.
     */
    private final Object componentLock = new Object();

    /**
     * Set to true once {@link #inject()} has injected this Activity.
     */
    private boolean injected = false;

    HiltRegisterActivityBase() {
        super();
        // Registered in the constructor so injection runs during onCreate, when AndroidX makes the
        // context available. That is before subclass code after super.onCreate.
        this.addContextListener();
    }

    /**
     * Adds a context available listener to inject this Activity.
     */
    private void addContextListener() {
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Returns the component manager of this Activity, creating it on first use.
     */
    public final ActivityComponentManager generatedComponentManager() {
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
     * Creates a new component manager for this Activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects the members of this Activity once its context is available.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a second dispatch does nothing.
            injected = true;
            ((RegisterActivityInjector) generatedComponent()).inject((RegisterActivity) Casts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be built from the activity component.
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return generatedComponentManager().generatedComponent();
    }
}
