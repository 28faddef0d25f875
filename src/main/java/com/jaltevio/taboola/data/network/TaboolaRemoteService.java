package com.jaltevio.taboola.data.network;

import androidx.annotation.Keep;

import com.jaltevio.taboola.data.TaboolaRecommendation;
import com.squareup.moshi.Moshi;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The Taboola REST API. Every request is made to a full URL built by RecommendationUrls from the
 * configured recommendations URL, so the base URL below only satisfies Retrofit.
 */
public class TaboolaRemoteService {

    private static final String API_HOST = "https://api.taboola.com/";

    public interface Endpoints {

        /**
         * Recommendations for one article, at the URL RecommendationUrls.buildRecommendationUrl
         * builds.
         */
        @GET
        Single<RecommendationsResponse> getRecommendations(@Url String recommendationUrl);

        /**
         * Tells Taboola the recommendations of a response were shown, at the URL
         * RecommendationUrls.buildShareUrl builds.
         */
        @GET
        Completable notifyVisible(@Url String visibilityUrl);
    }

    /**
     * The response id and user session, and the recommended items.
     */
    @Keep
    public static class RecommendationsResponse {
        public String id;

        public String session;

        public List<TaboolaRecommendation> list;
    }

    private final Retrofit retrofit;

    public TaboolaRemoteService(OkHttpClient okHttpClient) {
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(API_HOST)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .build();
    }

    public Endpoints createEndpoints() {
        return retrofit.create(Endpoints.class);
    }
}
