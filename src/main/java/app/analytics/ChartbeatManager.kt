/*
 * Wraps the static Chartbeat Tracker, which the constructor sets up with the account id and domain
 * from AnalyticsModule.Config. Each track method writes a Logger line and then calls into Tracker.
 * Article views use the article URL as their view id. Bookmarks, discover and topic views use ids
 * built as https URIs on config.viewIdHost. The only instance state is the context and config that
 * the constructor sets.
 */
package app.analytics

import android.content.Context
import android.net.Uri
import com.chartbeat.androidsdk.Tracker
import logging.Logger

/**
 * A wrapper for Chartbeat analytics manager.
 */
class ChartbeatManager {
    private val context: Context

    private fun bookmarksViewId(): String {
        return buildViewIdUri("/nativeapp/bookmarks")
            .build()
            .toString()
    }

    private fun discoverViewId(): String {
        return buildViewIdUri("/nativeapp/discover")
            .build()
            .toString()
    }

    /**
     * Example: topicKey "sport" gives the path /nativeapp/section/sport; appendPath encodes the
     * key as one segment, so a slash or space inside it is escaped rather than adding a level.
     */
    private fun sectionViewId(topicKey: String): String {
        return buildViewIdUri("/nativeapp/section/")
            .appendPath(topicKey)
            .build()
            .toString()
    }

    private fun buildViewIdUri(path: String): Uri.Builder {
        return Uri.Builder()
            .scheme("https")
            .authority(config.viewIdHost)
            .path(path)
    }

    private val config: AnalyticsModule.Config

    /**
     * The URL is the view id being left, so it should match the articleUrl passed to
     * trackArticleOpened.
     */
    fun trackArticleClosed(articleUrl: String) {
        Logger.log("trackArticleClosed: $articleUrl")
        Tracker.userLeftView(articleUrl)
    }

    fun trackArticleOpened(articleUrl: String, articleTitle: String, authors: String, topicKey: String) {
        Logger.log("trackArticleOpened: $articleUrl, $articleTitle, $topicKey, $authors")
        Tracker.trackView(context, articleUrl, articleTitle)
        Tracker.setSections(topicKey)
        Tracker.setAuthors(authors)
    }

    fun trackBookmarksOpened() {
        Logger.log("trackBookmarksOpened: " + bookmarksViewId())
        Tracker.trackView(
            context,
            bookmarksViewId(),
            "Bookmarks - App",
        )
    }

    fun trackDiscoverOpened() {
        Logger.log("trackDiscoverOpened: " + discoverViewId())
        Tracker.trackView(
            context,
            discoverViewId(),
            "Discover - App",
        )
    }

    fun trackPushNotification(token: String) {
        Logger.log("trackPushNotification: $token")
        Tracker.setPushReferrer(token)
    }

    fun trackTopicOpened(topicKey: String, topicName: String) {
        Logger.log("trackTopicOpened: " + sectionViewId(topicKey) + ", " + topicName)
        Tracker.trackView(
            context,
            sectionViewId(topicKey),
            "$topicName - App",
        )
        // Overwrites the section and author values that an earlier trackArticleOpened set, so they
        // do not carry over onto this topic view.
        Tracker.setSections("")
        Tracker.setAuthors("")
    }

    fun trackUserAuthentication(authenticated: Boolean) {
        Logger.log("trackUserAuthentication: $authenticated")
        if (authenticated) {
            Tracker.setUserLoggedIn()
        } else {
            Tracker.setUserAnonymous()
        }
    }

    fun trackUserInteraction() {
        Logger.log("trackUserInteraction")
        Tracker.userInteracted()
    }

    /**
     * Public constructor.
     */
    constructor(context: Context, config: AnalyticsModule.Config) {
        this.context = context
        this.config = config
        Logger.log("Initialising Chartbeat")
        // Tracker is static, so this setup applies process-wide and runs again every time a
        // ChartbeatManager is constructed.
        Tracker.setupTracker(config.chartbeatAccountId, config.chartbeatDomain, context)
        Tracker.setAppReferrer("")
    }
}
