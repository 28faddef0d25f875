package app.config

/**
 * Read-only settings exposed as methods, so an implementation may compute each value when it is
 * asked.
 */
interface AppConfig {

    fun environment(): String
    fun ssoUrl(): String
    fun buildFlavor(): String
    fun locale(): String
    fun getTeaserListConfig(): TeaserListConfig
    fun getPlatform(): String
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

    /**
     * Span values for the teaser list grid, kept together so they are read as one unit.
     */
    data class TeaserListConfig(val spanCount: Int, val spanSizeLarge: Int, val spanSizeSmall: Int)
}
