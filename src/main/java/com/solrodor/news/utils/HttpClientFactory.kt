/*
 * Builds an OkHttpClient with a 10 MB disk cache in the given directory, basic request logging,
 * and an interceptor that stamps every request with user agent, version and platform headers from
 * a HeadersConfig. The caller supplies the config and cache directory together, and the
 * interceptor keeps that config for the client's lifetime.
 */
package com.solrodor.news.utils

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {
    private const val CACHE_SIZE: Long = 10 * 1024 * 1024 // 10MB

    // Constants
    private const val HEADER_USER_AGENT = "User-Agent"
    private const val HEADER_APP_VERSION_CODE = "App-Version-Code"
    private const val HEADER_APP_VERSION_NAME = "App-Version-Name"
    private const val HEADER_APP_PLATFORM = "App-Platform"
    private const val APP_PLATFORM = "android"

    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String
    )

    @JvmStatic
    fun createHttpClient(cacheDir: File, headersConfig: HeadersConfig): OkHttpClient {
        val cache = Cache(cacheDir, CACHE_SIZE)

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        /**
         * Interceptors run in the order added, so the logger sees the request before these headers
         * are set.
         */
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(createHeadersInterceptor(headersConfig))
            .build()
    }

    /**
     * Apply headers with request interceptor
     */
    private fun createHeadersInterceptor(headersConfig: HeadersConfig): Interceptor =
        Interceptor { chain ->
            applyHeaders(headersConfig, chain)
        }

    private fun applyHeaders(headersConfig: HeadersConfig, chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // header() replaces any existing value of the same name, so these four values override any
        // set by the caller.
        val newRequest = originalRequest.newBuilder()
            .header(HEADER_USER_AGENT, headersConfig.userAgent)
            .header(HEADER_APP_VERSION_CODE, headersConfig.appVersionCode.toString())
            .header(HEADER_APP_VERSION_NAME, headersConfig.appVersionName)
            .header(HEADER_APP_PLATFORM, APP_PLATFORM)
            .build()

        return chain.proceed(newRequest)
    }
}
