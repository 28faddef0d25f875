package com.jaltevio.instagram.data;

import androidx.annotation.Keep;

import com.coventry.telegraph.BuildConfig;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Instagram's oEmbed API: the embed markup of one post, asked for by the post's URL with an app
 * access token.
 */
public class InstagramRemoteService {

    /** Where the oEmbed host (graph.facebook.com) is reached: the build setting INSTAGRAM_API_URL. */
    private static final String API_HOST = BuildConfig.INSTAGRAM_API_URL;

    private static final String POST_URL = "https://www.instagram.com/p/%s/";

    public interface Endpoints {

        /**
         * The embed of the post at postUrl; "omitscript" leaves Instagram's embed script out of
         * the markup.
         */
        @GET("instagram_oembed")
        Single<EmbedResponse> getEmbed(@Query("url") String postUrl,
                                       @Query("access_token") String accessToken,
                                       @Query("omitscript") boolean omitScript);
    }

    /**
     * The part of the oEmbed answer the app keeps: the post's markup.
     */
    @Keep
    public static class EmbedResponse {
        public String html;
    }

    private final Retrofit retrofit;

    public InstagramRemoteService(OkHttpClient okHttpClient) {
        this(okHttpClient, API_HOST);
    }

    public InstagramRemoteService(OkHttpClient okHttpClient, String baseUrl) {
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .build();
    }

    public Endpoints createEndpoints() {
        return retrofit.create(Endpoints.class);
    }

    /**
     * The embed of the post with the given short id, with the embed script included.
     */
    public static Single<EmbedResponse> getEmbed(Endpoints endpoints, String instagramId, String accessToken) {
        return endpoints.getEmbed(String.format(POST_URL, instagramId), accessToken, false);
    }
}
