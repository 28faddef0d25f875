package com.alsazo.remote.util;

import android.content.Context;

import bh.b_2;

import ki.a_2;

/**
 * Every get() creates a new RemoteImageAlternatesUtil from the current Context and Config
 * providers. Nothing is cached.
 */
public final class RemoteImageAlternatesUtil_Factory implements b_2<RemoteImageAlternatesUtil> {
  private final a_2<Context> contextProvider;

  private final a_2<RemoteImageAlternatesUtil.Config> configProvider;

  public RemoteImageAlternatesUtil_Factory(a_2<Context> contextProvider,
      a_2<RemoteImageAlternatesUtil.Config> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static RemoteImageAlternatesUtil_Factory create(a_2<Context> contextProvider,
      a_2<RemoteImageAlternatesUtil.Config> configProvider) {
    return new RemoteImageAlternatesUtil_Factory(contextProvider, configProvider);
  }

  public static RemoteImageAlternatesUtil newInstance(Context context, RemoteImageAlternatesUtil.Config config) {
    return new RemoteImageAlternatesUtil(context, config);
  }

  @Override
  public RemoteImageAlternatesUtil get() {
    return newInstance(contextProvider.get(), configProvider.get());
  }
}
