/*
 * Builds RemoteImageAlternatesUtil.Config objects from an AppConfig and a DeviceInfo. get()
 * fetches one value from each provider and passes them to newInstance, which calls the Config
 * constructor. The static create method only wraps the two providers in a new factory.
 */
package com.alsazo.remote.util;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.config.AppConfig;
import app.config.DeviceInfo;

public final class RemoteImageAlternatesUtil_Config_Factory implements Factory<RemoteImageAlternatesUtil.Config> {
  private final Provider<AppConfig> flavorConfigProvider;

  private final Provider<DeviceInfo> deviceConfigProvider;

  public RemoteImageAlternatesUtil_Config_Factory(Provider<AppConfig> flavorConfigProvider,
      Provider<DeviceInfo> deviceConfigProvider) {
    this.flavorConfigProvider = flavorConfigProvider;
    this.deviceConfigProvider = deviceConfigProvider;
  }

  public static RemoteImageAlternatesUtil_Config_Factory create(
      Provider<AppConfig> flavorConfigProvider, Provider<DeviceInfo> deviceConfigProvider) {
    return new RemoteImageAlternatesUtil_Config_Factory(flavorConfigProvider, deviceConfigProvider);
  }

  public static RemoteImageAlternatesUtil.Config newInstance(AppConfig flavorConfig,
      DeviceInfo deviceConfig) {
    return new RemoteImageAlternatesUtil.Config(flavorConfig, deviceConfig);
  }

  @Override
  public RemoteImageAlternatesUtil.Config get() {
    // No instance is kept, so every call constructs a separate Config from whatever the providers
    // return at that moment.
    return newInstance(flavorConfigProvider.get(), deviceConfigProvider.get());
  }
}
