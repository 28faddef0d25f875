package com.alsazo.remote.util;

import bh.b_2;

import ki.a_2;

import app.config.AppConfig;
import app.config.DeviceInfo;

/**
 * Every get() builds a new Config from the current provider values. Nothing is cached here.
 */
public final class RemoteImageAlternatesUtil_Config_Factory implements b_2<RemoteImageAlternatesUtil.Config> {
  private final a_2<AppConfig> flavorConfigProvider;

  private final a_2<DeviceInfo> deviceConfigProvider;

  public RemoteImageAlternatesUtil_Config_Factory(a_2<AppConfig> flavorConfigProvider,
      a_2<DeviceInfo> deviceConfigProvider) {
    this.flavorConfigProvider = flavorConfigProvider;
    this.deviceConfigProvider = deviceConfigProvider;
  }

  public static RemoteImageAlternatesUtil_Config_Factory create(
      a_2<AppConfig> flavorConfigProvider, a_2<DeviceInfo> deviceConfigProvider) {
    return new RemoteImageAlternatesUtil_Config_Factory(flavorConfigProvider, deviceConfigProvider);
  }

  /**
   * Lets callers build a Config directly, without going through providers.
   */
  public static RemoteImageAlternatesUtil.Config newInstance(AppConfig flavorConfig,
      DeviceInfo deviceConfig) {
    return new RemoteImageAlternatesUtil.Config(flavorConfig, deviceConfig);
  }

  @Override
  public RemoteImageAlternatesUtil.Config get() {
    return newInstance(flavorConfigProvider.get(), deviceConfigProvider.get());
  }
}
