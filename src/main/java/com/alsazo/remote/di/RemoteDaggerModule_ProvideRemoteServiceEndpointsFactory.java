/*
 * Supplies RemoteService.Endpoints to the dependency graph from an OkHttpClient and an AppInfo. On
 * each get() it pulls both values from their providers and hands them to the static
 * provideRemoteServiceEndpoints. That method delegates to the singleton
 * RemoteDaggerModule.INSTANCE and passes the module's result through
 * Preconditions.checkNotNullFromProvides. The static create and provideRemoteServiceEndpoints
 * methods let callers either wrap providers in a factory or call the provision directly with ready
 * objects.
 */
package com.alsazo.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.alsazo.remote.RemoteService;

import app.config.AppInfo;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory implements Factory<RemoteService.Endpoints> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppInfo> appInfoProvider;

  public RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<AppInfo> appInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appInfoProvider = appInfoProvider;
  }

  public static RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<AppInfo> appInfoProvider) {
    return new RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(okHttpClientProvider, appInfoProvider);
  }

  public static RemoteService.Endpoints provideRemoteServiceEndpoints(OkHttpClient okHttpClient,
      AppInfo appInfo) {
    // The module's result passes through Preconditions.checkNotNullFromProvides before being
    // returned.
    return Preconditions.checkNotNullFromProvides(
        RemoteDaggerModule.INSTANCE.provideRemoteServiceEndpoints(okHttpClient, appInfo));
  }

  @Override
  public RemoteService.Endpoints get() {
    // Both providers are queried again on every call and nothing is stored here, so any reuse of
    // the client or endpoints depends on how those providers are scoped.
    return provideRemoteServiceEndpoints(okHttpClientProvider.get(), appInfoProvider.get());
  }
}
