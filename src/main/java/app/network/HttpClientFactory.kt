/*
 * Builds the app's OkHttp client by handing the app cache directory and version-based headers to
 * the shared utility factory. The user agent is made from a fixed package name and the app's
 * version name.
 */
package app.network

import android.content.Context
import app.config.AppInfo
import com.solrodor.news.utils.HttpClientFactory as OkHttpFactory
import common.NetworkUtils
import okhttp3.OkHttpClient

object HttpClientFactory {
    fun createHttpClient(context: Context, appInfo: AppInfo): OkHttpClient {
        return OkHttpFactory.createHttpClient(
            context.cacheDir,
            OkHttpFactory.HeadersConfig(
                appInfo.versionCode,
                appInfo.versionName,
                NetworkUtils.getUserAgent("com.example.newsreader", appInfo.versionName)
            )
        )
    }
}
