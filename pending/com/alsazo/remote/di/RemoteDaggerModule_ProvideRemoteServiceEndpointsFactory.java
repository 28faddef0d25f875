package com.alsazo.remote.di;

import bh.b_2;
import bh.c_2;

import com.alsazo.remote.RemoteService;

import app.config.AppInfo;

import ki.a_2;

import okhttp3.OkHttpClient;

/**
 * Every get() reads both providers and asks RemoteDaggerModule.INSTANCE for Endpoints. This
 * factory keeps no result between calls.
 */
public final class RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory implements b_2<RemoteService.Endpoints> {
  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<AppInfo> appInfoProvider;

  public RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(
      a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appInfoProvider = appInfoProvider;
  }

  public static RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory create(
      a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
    return new RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(okHttpClientProvider, appInfoProvider);
  }

  public static RemoteService.Endpoints provideRemoteServiceEndpoints(OkHttpClient okHttpClient,
      AppInfo appInfo) {
    // The module's result passes through c_2.d before being returned.
    return c_2.d(
        RemoteDaggerModule.INSTANCE.provideRemoteServiceEndpoints(okHttpClient, appInfo));
  }

  @Override
  public RemoteService.Endpoints get() {
    return provideRemoteServiceEndpoints(okHttpClientProvider.get(), appInfoProvider.get());
  }
}
