package com.alsazo.remote.util;

import android.net.Uri;

import app.config2.UrlBuilder2;

/**
 * Static builders for the app's API and web URLs. The config URL hangs off the base URL, which
 * must be set first; list URLs extend the list API URL that the config supplies.
 */
public final class UrlBuilder {

    private static final String AFFILIATE_WARNING_PATH = "affiliate-links";

    private static volatile String baseUrl;

    private UrlBuilder() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The config of one app id and version: {base}/config/{appId}/{version}.
     */
    public static String getConfigUrl(String appId, String version) {
        if (baseUrl == null) {
            throw new IllegalStateException("setBaseUrl must be called before getConfigUrl");
        }
        return toString(new UrlBuilder2(baseUrl)
                .appendPath("config")
                .appendPath(appId)
                .appendPath(version)
                .build());
    }

    /**
     * The article list of one tag. Null when the list API URL is null.
     */
    public static String buildTagUrl(String listApiUrl, String platform, String publicationId, String tagId) {
        return toString(new UrlBuilder2(listApiUrl)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("publicationId", publicationId)
                .appendQueryParameter("tagId", tagId)
                .build());
    }

    /**
     * The article list of one author. Null when the list API URL is null.
     */
    public static String buildAuthorListUrl(String listApiUrl, String platform, String edition, String authorId) {
        return toString(new UrlBuilder2(listApiUrl)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("edition", edition)
                .appendQueryParameter("authorId", authorId)
                .build());
    }

    /**
     * The page on the main web domain that explains affiliate links.
     */
    public static String buildAffiliateWarningUrl(String domain) {
        return new Uri.Builder()
                .scheme("https")
                .authority(domain)
                .appendPath(AFFILIATE_WARNING_PATH)
                .build()
                .toString();
    }

    private static String toString(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
