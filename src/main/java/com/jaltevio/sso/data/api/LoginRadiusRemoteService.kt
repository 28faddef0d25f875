package com.jaltevio.sso.data.api

import com.coventry.telegraph.BuildConfig
import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.squareup.moshi.Json
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The LoginRadius REST calls the SDK does not make for the app: SOTT generation, the consent
 * configuration and consent acceptance, and the app's social-provider configuration. Every call
 * takes its full URL from the caller.
 */
class LoginRadiusRemoteService(private val okHttpClient: OkHttpClient) {

    interface Endpoints {
        @GET
        fun generateSott(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("apisecret") apiSecret: String
        ): Observable<SottResponse>

        @GET
        fun activeConsents(@Url url: String, @Query("apikey") apiKey: String): Observable<List<ConsentFormsResponse>>

        @PUT
        fun acceptConsents(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("access_token") accessToken: String,
            @Body body: RequestBody
        ): Observable<Response<ResponseBody>>

        @GET
        fun socialProviders(@Url url: String, @Query("apikey") apiKey: String): Single<ConfigResponse>
    }

    data class SottResponse(@field:Json(name = "Sott") val sott: String)

    /**
     * The base URL is only a placeholder: every endpoint passes its own full URL. The build setting
     * SSO_API_URL is where the LoginRadius hosts are reached (the stand-in in stubs/).
     */
    fun createEndpoints(): Endpoints = Retrofit.Builder()
        .baseUrl("https://api.loginradius.com/")
        .client(okHttpClient.newBuilder().addInterceptor(::toSsoApi).build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create(Endpoints::class.java)

    private fun toSsoApi(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        if (request.url.host != "api.loginradius.com" && request.url.host != "config.lrcontent.com") {
            return chain.proceed(request)
        }
        val api = BuildConfig.SSO_API_URL.toHttpUrl()
        val url = request.url.newBuilder().scheme(api.scheme).host(api.host).port(api.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
