/*
 * Declares the read-only settings the app queries at runtime: endpoint URLs, locale, layout and
 * theme flags, feature switches, identifiers for third-party services and teaser list widths.
 * Values come from whichever implementation is supplied, and the interface holds no state of its
 * own.
 */
package app.config

interface AppConfig {

    fun environment(): String
    fun ssoUrl(): String
    fun buildFlavor(): String
    fun locale(): String
    val teaserListConfig: TeaserListConfig
    val platform: String
    fun maxCachedArticles(): Int
    fun isTabletLayout(): Boolean
    fun feedUrl(): String
    fun searchUrl(): String
    fun privacyUrl(): String
    fun termsUrl(): String
    fun isDarkTheme(): Boolean
    fun helpUrl(): String
    fun isOfflineMode(): Boolean
    fun isCrashReportingEnabled(): Boolean
    fun isAdsEnabled(): Boolean
    val isBookmarksEnabled: Boolean
    val isCommentsEnabled: Boolean
    val isSharingEnabled: Boolean
    val apiVersion: String
    val siteOwner: String
    val publisherName: String
    val analyticsAppName: String
    val publicationId: Int
    val isImageAlternatesEnabled: Boolean
    val brightcoveAccountId: String
    val chartbeatAccountPrefix: String
    val isSsoEnabled: Boolean
    val packageName: String
    val isPodcastsEnabled: Boolean
    val facebookClientToken: String
    val facebookAppId: String

    /**
     * Groups the three teaser list widths so they are passed and compared as one value.
     */
    data class TeaserListConfig(val totalWidth: Int, val largeTeaserWidth: Int, val smallTeaserWidth: Int)
}
