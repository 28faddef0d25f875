/*
 * Builds RemoteImageAlternatesUtil from an Android Context and a RemoteImageAlternatesUtil.Config.
 * get() reads one value from each provider and passes them to newInstance, which calls the
 * constructor directly. The static create method only wraps the two providers.
 */
package com.alsazo.remote.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteImageAlternatesUtil_Factory implements Factory<RemoteImageAlternatesUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteImageAlternatesUtil.Config> configProvider;

  public RemoteImageAlternatesUtil_Factory(Provider<Context> contextProvider,
      Provider<RemoteImageAlternatesUtil.Config> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static RemoteImageAlternatesUtil_Factory create(Provider<Context> contextProvider,
      Provider<RemoteImageAlternatesUtil.Config> configProvider) {
    return new RemoteImageAlternatesUtil_Factory(contextProvider, configProvider);
  }

  public static RemoteImageAlternatesUtil newInstance(Context context, RemoteImageAlternatesUtil.Config config) {
    return new RemoteImageAlternatesUtil(context, config);
  }

  @Override
  public RemoteImageAlternatesUtil get() {
    // The result is not stored, so each call yields a new RemoteImageAlternatesUtil with freshly
    // fetched arguments.
    return newInstance(contextProvider.get(), configProvider.get());
  }
}
