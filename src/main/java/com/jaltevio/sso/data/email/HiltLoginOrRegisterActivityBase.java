/*
 * Base activity that injects a LoginOrRegisterActivity through its component once the activity's
 * context is available. Both constructors register that listener, the component manager is created
 * lazily under a lock, and the injected flag lets inject run only once.
 */
package com.jaltevio.sso.data.email;

import componentsupport.Casts;
import components.ComponentHolder;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactories;

public abstract class HiltLoginOrRegisterActivityBase extends AppCompatActivity implements ComponentHolder {

	private volatile ActivityComponentManager componentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	/**
	 * Passes the content layout id on to AppCompatActivity, which uses it as the content view;
	 * injection still waits for the context listener.
	 */
	HiltLoginOrRegisterActivityBase(int contentLayoutId) {
		super(contentLayoutId);
		this.addContextListener();
	}

	HiltLoginOrRegisterActivityBase() {
		super();
		this.addContextListener();
	}

	/**
	 * Registered in the constructor so it is in place before the context becomes available, at
	 * which point inject runs.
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

	public final ActivityComponentManager generatedComponentManager() {
		// Double-checked locking on the volatile field: only a caller that still finds it null
		// under the lock creates the manager.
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

	protected void inject() {
		// Both casts throw ClassCastException unless this is a LoginOrRegisterActivity and the
		// component implements LoginOrRegisterActivityInjector.
		if (!injected) {
			injected = true;
			((LoginOrRegisterActivityInjector) generatedComponent()).inject((LoginOrRegisterActivity) Casts.unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final Object generatedComponent() {
		return generatedComponentManager().generatedComponent();
	}
}
