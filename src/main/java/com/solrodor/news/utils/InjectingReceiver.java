/*
 * Base receiver that performs Hilt injection on its first onReceive. A volatile flag checked twice
 * around a lock lets concurrent deliveries inject at most once. Subclasses must call
 * super.onReceive before touching injected fields.
 */
package com.solrodor.news.utils;

import dagger.hilt.internal.UnsafeCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

abstract class InjectingReceiver extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object injectLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

    protected void inject(Context context) {
        // inject only once, double-checked under the lock
        if (!injected) {
            synchronized(injectLock) {
                if (!injected) {
                    AppLaunchInjector entryPoint = (AppLaunchInjector) BroadcastReceiverComponentManager.generatedComponent(context);
                    // The receiver is cast to AppLaunchReceiver, so any other subclass would fail
                    // here with a ClassCastException.
                    entryPoint.injectReceiver((AppLaunchReceiver) UnsafeCasts.unsafeCast(this));
                    // The volatile flag is written after injection finishes, so a thread that
                    // reads true also sees the injected fields.
                    injected = true;
                }
            }
        }
    }
}
