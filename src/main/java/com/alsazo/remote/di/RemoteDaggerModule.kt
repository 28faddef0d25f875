package com.alsazo.remote.di

import app.config.AppInfo
import com.alsazo.remote.RemoteService
import okhttp3.OkHttpClient

object RemoteDaggerModule {

    /**
     * The content API at the app's base URL, over the app's OkHttp client.
     */
    fun provideRemoteServiceEndpoints(okHttpClient: OkHttpClient, appInfo: AppInfo): RemoteService.Endpoints {
        return RemoteService(okHttpClient, appInfo.baseUrl).createEndpoints()
    }
}
