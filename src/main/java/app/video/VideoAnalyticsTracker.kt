/*
 * Tracks analytics for one video playback and sets up the player. start must run first: it builds
 * a ContentItem from the launch extras, builds a single-item playlist config and passes it to
 * PlayerCallback, then reports a video view. Later, the player's events call the report methods,
 * which send that same shared ContentItem to the video tracker of AnalyticsModule. setMetadata and
 * setVideoDuration take the duration once the player knows it.
 */
package app.video

import android.os.Bundle
import app.analytics.AnalyticsModule
import app.analytics.ContentItem
import app.player.config.LinkNavigator
import app.player.config.MetadataCue
import app.player.events.PlayerErrorEvent
import app.player.media.VideoSource
import com.longtailvideo.jwplayer.JWPlayerView

class VideoAnalyticsTracker(
    private val view: PlayerCallback,
    private val videoTemplateUrl: String,
    private val analyticsModule: AnalyticsModule,
    private val publisherName: String,
    appName: String,
    marketUrl: String,
    packageName: String
) {

    /**
     * This is assigned only in start, so calling any report method or setVideoDuration before
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var videoAnalyticsData: ContentItem

    /**
     * The order matters: the data must exist before reportVideoView sends it.
     */
    fun start(extras: Bundle) {
        videoAnalyticsData = ContentItem(publisherName)
        populateAnalyticsData(extras)
        configurePlayer(extras)
        reportVideoView()
    }

    /**
     * Missing string keys leave their fields null, and a missing order_in_parent gives 0, because
     * that is what Bundle.getInt returns for an absent key.
     */
    private fun populateAnalyticsData(bundle: Bundle) {
        videoAnalyticsData.articleId = bundle.getString(ARG_ARTICLE_SHORT_ID)
        videoAnalyticsData.headline = bundle.getString(EXTRA_ARTICLE_HEADLINE)
        videoAnalyticsData.title = bundle.getString(EXTRA_VIDEO_TITLE)
        videoAnalyticsData.position = bundle.getInt(ARG_ORDER_IN_PARENT)
        videoAnalyticsData.topicName = bundle.getString(ARG_TOPIC_NAME)
        videoAnalyticsData.videoId = bundle.getString(EXTRA_VIDEO_ID)
        videoAnalyticsData.videoPlayerId = "jwplayer"
        bundle.getString(ARG_AUTHORS)
        bundle.getString(ARG_TAGS_LIST)
    }

    private fun configurePlayer(bundle: Bundle) {
        // These three extras are required; if any one is absent, !! throws NullPointerException
        // before the player is configured.
        val videoId = bundle.getString(EXTRA_VIDEO_ID)!!
        val playerTitle = bundle.getString(EXTRA_VIDEO_TITLE)!!
        val shareTitle = bundle.getString(EXTRA_ARTICLE_HEADLINE)!!
        // The template's format specifier is filled in with the video id to form the file URL.
        val source = VideoSource.Builder()
            .file(String.format(videoTemplateUrl, videoId))
            .title(playerTitle)
            .description(shareTitle)
            .build()
        val config = LinkNavigator
            .Builder()
            .playlist(listOf(source))
            .autostart(true)
            .controls(true)
            .build()
        // A missing start position reaches the callback as 0.
        view.loadConfig(config, bundle.getInt(ARG_START_POSITION))
    }

    /**
     * Registers cues at 25, 50, 75 and 95 percent of the duration.
     */
    fun setMetadata(player: JWPlayerView, duration: Int) {
        player.setExternalMetadata(
            listOf(
                buildMetadata(duration, 25),
                buildMetadata(duration, 50),
                buildMetadata(duration, 75),
                buildMetadata(duration, 95)
            )
        )
    }

    /**
     * For a duration of 200 and a percentage of 25, percentOf gives 200.0 / 100 * 25 = 50.0, so
     * the cue is MetadataCue(25, 50.0, 50.0).
     */
    private fun buildMetadata(duration: Int, percentage: Int): MetadataCue {
        val percentageOfDuration = percentage.percentOf(duration)
        return MetadataCue(percentage, percentageOfDuration, percentageOfDuration)
    }

    /**
     * Each report method sends the current shared ContentItem, so later changes such as the
     * duration show up in every event after them.
     */
    fun reportPlay() = analyticsModule.trackers().video().trackPlay(videoAnalyticsData)

    fun reportReady() = analyticsModule.trackers().video().trackReady(videoAnalyticsData)
    fun reportFirstPlay() = analyticsModule.trackers().video().trackFirstPlay(videoAnalyticsData)
    fun reportVideoView() = analyticsModule.trackers().video().trackVideoView(videoAnalyticsData)
    fun reportSeek() = analyticsModule.trackers().video().trackSeek(videoAnalyticsData)
    fun reportPause() = analyticsModule.trackers().video().trackPause(videoAnalyticsData)
    fun reportComplete() = analyticsModule.trackers().video().trackComplete(videoAnalyticsData)
    fun reportBuffer() = analyticsModule.trackers().video().trackBuffer(videoAnalyticsData)
    /**
     * Only the error value taken from the event is sent with the data.
     */
    fun reportError(errorEvent: PlayerErrorEvent) = analyticsModule.trackers().video()
        .trackError(videoAnalyticsData, errorEvent.error())

    fun reportStop() = analyticsModule.trackers().video().trackStop(videoAnalyticsData)
    fun reportProgress(progress: Int) = analyticsModule.trackers().video().trackProgress(videoAnalyticsData, progress)

    // The duration is only set while it is still 0.
    fun setVideoDuration(newDuration: Int) {
        // takeIf is reached only when the duration is non-null, so a null duration is never
        // replaced. The first non-zero value sticks.
        videoAnalyticsData.duration?.takeIf { it == 0 }?.let {
            videoAnalyticsData.duration = newDuration
        }
    }

    /**
     * The value is computed in floating point, so durations that are not divisible by 100 keep
     * their fraction.
     */
    private fun Int.percentOf(duration: Int) = duration.toDouble() / 100 * this

    companion object {
        /**
         * These keys must match the names used by whatever code builds the extras Bundle passed to
         * start.
         */
        internal const val EXTRA_VIDEO_ID = "extra_video_id"
        internal const val ARG_START_POSITION = "video_duration"
        internal const val EXTRA_VIDEO_TITLE = "video_title"
        internal const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        internal const val ARG_ARTICLE_SHORT_ID = "article_short_id"
        internal const val ARG_ORDER_IN_PARENT = "order_in_parent"
        internal const val ARG_TOPIC_NAME = "topic_name"
        internal const val ARG_TAGS_LIST = "tags_list"
        internal const val ARG_AUTHORS = "authors"
    }

    /**
     * Implemented by the hosting player view, which receives the built config and the start offset
     * from configurePlayer.
     */
    interface PlayerCallback {
        fun loadConfig(config: LinkNavigator, startOffset: Int)

    }
}
