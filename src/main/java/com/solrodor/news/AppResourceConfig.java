/*
 * Answers AppConfig queries by reading boolean, integer and string resources through the Resources
 * object taken from the context at construction. Nearly every getter is a single lookup made on
 * each call, so values follow whatever resource qualifiers apply at that moment. A few getters
 * combine or derive values instead: comments also need SSO, the Chartbeat prefix is built from the
 * publisher name, dark theme and locale come from the current Configuration, and the package name
 * is a fixed literal.
 */
package com.solrodor.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.coventry.telegraph.R;

import app.config.AppConfig;

/**
 * AppConfig implementation backed by the app's resources.
 */
public class AppResourceConfig implements AppConfig {
    /**
     * Kept from the context passed to the constructor and read by every getter; a resource id with
     * no value makes the getter throw Resources.NotFoundException.
     */
    private final Resources resources;

    public AppResourceConfig(Context context) {
        this.resources = context.getResources();
    }

    @Override
    public boolean isBookmarksEnabled() {
        return resources.getBoolean(R.bool.bookmarks_enabled);
    }

    @Override
    public boolean isCommentsEnabled() {
        // Both flags must be true: with sso_enabled false, comments stay off whatever
        // commenting_enabled says, and the SSO flag is checked first.
        return isSsoEnabled() && resources.getBoolean(R.bool.commenting_enabled);
    }

    @Override
    public String getApiVersion() {
        return resources.getString(R.string.api_version);
    }

    @Override
    public String getSiteOwner() {
        return resources.getString(R.string.google_analytics_owner_site);
    }

    @Override
    public String getPublisherName() {
        return resources.getString(R.string.publisher_name);
    }

    @Override
    public String getAnalyticsAppName() {
        return resources.getString(R.string.google_analytics_app_name);
    }

    @Override
    public AppConfig.TeaserListConfig getTeaserListConfig() {
        // Builds a new TeaserListConfig on each call from three integers, in this order: the total
        // span count, then the span size of a large teaser, then that of a small one.
        return new AppConfig.TeaserListConfig(resources.getInteger(R.integer.teaser_list_span_count),
                resources.getInteger(R.integer.teaser_list_span_size_large_teaser),
                resources.getInteger(R.integer.teaser_list_span_size_small_teaser));
    }

    @Override
    public String getPlatform() {
        return resources.getString(R.string.config_platform);
    }

    @Override
    public int getPublicationId() {
        return resources.getInteger(R.integer.config_publication_id);
    }

    @Override
    public boolean isImageAlternatesEnabled() {
        return resources.getBoolean(R.bool.image_alternates_enabled);
    }

    @Override
    public String getBrightcoveAccountId() {
        return resources.getString(R.string.brightcove_account_id);
    }

    @Override
    public String getChartbeatAccountPrefix() {
        // Derived, not read: a publisher name of News gives the prefix News:.
        return getPublisherName() + ":";
    }

    @Override
    public boolean isSsoEnabled() {
        return resources.getBoolean(R.bool.sso_enabled);
    }

    @Override
    public String getPackageName() {
        // Returned as a fixed literal rather than read from the context.
        return "com.coventry.telegraph";
    }

    @Override
    public boolean isPodcastsEnabled() {
        return resources.getBoolean(R.bool.podcasts_enabled);
    }

    @Override
    public String getFacebookClientToken() {
        return resources.getString(R.string.facebook_client_token);
    }

    @Override
    public String getFacebookAppId() {
        return resources.getString(R.string.facebook_app_id);
    }

    @Override
    public boolean isSharingEnabled() {
        return resources.getBoolean(R.bool.sharing_enabled);
    }

    @Override
    public boolean isAdsEnabled() {
        return resources.getBoolean(R.bool.ads_enabled);
    }

    @Override
    public boolean isTabletLayout() {
        return resources.getBoolean(R.bool.is_tablet);
    }

    @Override
    public boolean isDarkTheme() {
        // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark; NIGHT_NO
        // and NIGHT_UNDEFINED both give false.
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public String locale() {
        // Uses the Configuration's primary locale in Locale.toString form, for example en_GB.
        return resources.getConfiguration().locale.toString();
    }

    @Override
    public String environment() {
        return resources.getString(R.string.config_environment);
    }

    @Override
    public String buildFlavor() {
        return resources.getString(R.string.config_build_flavor);
    }

    @Override
    public int maxCachedArticles() {
        return resources.getInteger(R.integer.config_max_cached_articles);
    }

    @Override
    public boolean isOfflineMode() {
        return resources.getBoolean(R.bool.offline_mode);
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return resources.getBoolean(R.bool.crash_reporting_enabled);
    }

    @Override
    public String ssoUrl() {
        return resources.getString(R.string.sso_url);
    }

    @Override
    public String feedUrl() {
        return resources.getString(R.string.feed_url);
    }

    @Override
    public String searchUrl() {
        return resources.getString(R.string.search_url);
    }

    @Override
    public String privacyUrl() {
        return resources.getString(R.string.privacy_url);
    }

    @Override
    public String termsUrl() {
        return resources.getString(R.string.terms_url);
    }

    @Override
    public String helpUrl() {
        return resources.getString(R.string.help_url);
    }

}
