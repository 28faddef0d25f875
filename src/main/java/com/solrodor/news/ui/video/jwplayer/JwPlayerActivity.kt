package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsModule
import app.common.AuthorNameFormatter
import app.config.AppConfig
import app.di2.DependencyRegistry
import app.player.config.LinkNavigator
import app.video.VideoAnalyticsTracker
import com.coventry.telegraph.R
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.core.PlayerState
import logging.Logger

/**
 * Plays one JW Player video full screen in a [JWPlayerView]. app.article.clicks.JwPlayerOpener
 * starts it through [createIntent] with the video and the article it sits in. A
 * [VideoAnalyticsTracker] started with the extras loads the video into the player and reports the
 * view, and the player's plays and pauses. Playback starts when the screen shows and pauses when
 * it leaves.
 */
class JwPlayerActivity : AppCompatActivity(), VideoAnalyticsTracker.PlayerCallback {

    lateinit var playerView: JWPlayerView
        private set
    private lateinit var videoTracker: VideoAnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = JWPlayerView(this)
        playerView.contentDescription = intent.getStringExtra(EXTRA_VIDEO_TITLE)
        setContentView(playerView)
        playerView.addOnPlayListener { event ->
            videoTracker.reportPlay()
            if (event.oldState == PlayerState.IDLE) videoTracker.reportFirstPlay()
        }
        playerView.addOnPauseListener { videoTracker.reportPause() }
        val registry = DependencyRegistry()
        val config = registry.get(AppConfig::class.java)
        videoTracker = VideoAnalyticsTracker(this, getString(R.string.jw_player_video_url),
            registry.get(AnalyticsModule::class.java), config.publisherName, config.analyticsAppName,
            "market://details?id=${config.packageName}", config.packageName)
        videoTracker.start(intent.extras!!)
        Logger.i(
            "JW Player video %s (%s) from article %s",
            intent.getStringExtra(EXTRA_VIDEO_ID),
            intent.getStringExtra(EXTRA_VIDEO_URL),
            intent.getStringExtra(EXTRA_ARTICLE_SHORT_ID)
        )
    }

    /** createIntent writes no start position, so the offset is 0 and the video plays from its start. */
    override fun loadConfig(config: LinkNavigator, startOffset: Int) {
        playerView.setup(config)
    }

    override fun onResume() {
        super.onResume()
        playerView.play()
    }

    override fun onPause() {
        playerView.pause()
        super.onPause()
    }

    /**
     * What the player screen is started with: the video (title, id, URL, image) and the article,
     * topic and advert it belongs to.
     */
    class JwPlayerExtras(
        val context: Context,
        val videoTitle: String,
        val articleHeadline: String?,
        val articleShortId: String?,
        val orderInParent: Int,
        val topicName: String?,
        val videoAdId: String?,
        val articleUrl: String,
        val videoId: String,
        val tags: List<Tag>,
        val preRollScore: Long,
        val authors: List<Author>,
        val videoUrl: String?,
        val videoImage: String?
    )

    companion object {
        const val EXTRA_VIDEO_ID = "extra_video_id"
        const val EXTRA_VIDEO_TITLE = "video_title"
        const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        const val EXTRA_ARTICLE_SHORT_ID = "article_short_id"
        const val EXTRA_ORDER_IN_PARENT = "order_in_parent"
        const val EXTRA_TOPIC_NAME = "topic_name"
        const val EXTRA_VIDEO_AD_ID = "video_ad_id"
        const val EXTRA_ARTICLE_URL = "article_url"
        const val EXTRA_TAGS_LIST = "tags_list"
        const val EXTRA_PRE_ROLL_SCORE = "pre_roll_scor"
        const val EXTRA_AUTHORS = "authors"
        const val EXTRA_VIDEO_URL = "video_url"
        const val EXTRA_VIDEO_IMAGE = "video_image"

        /** Authors and tag names go in as comma-joined strings. */
        @JvmStatic
        fun createIntent(extras: JwPlayerExtras): Intent =
            Intent(extras.context, JwPlayerActivity::class.java)
                .putExtra(EXTRA_VIDEO_ID, extras.videoId)
                .putExtra(EXTRA_VIDEO_TITLE, extras.videoTitle)
                .putExtra(EXTRA_ARTICLE_HEADLINE, extras.articleHeadline)
                .putExtra(EXTRA_ARTICLE_SHORT_ID, extras.articleShortId)
                .putExtra(EXTRA_ORDER_IN_PARENT, extras.orderInParent)
                .putExtra(EXTRA_TOPIC_NAME, extras.topicName)
                .putExtra(EXTRA_VIDEO_AD_ID, extras.videoAdId)
                .putExtra(EXTRA_ARTICLE_URL, extras.articleUrl)
                .putExtra(EXTRA_TAGS_LIST, extras.tags.mapNotNull { it.name }.joinToString(","))
                .putExtra(EXTRA_PRE_ROLL_SCORE, extras.preRollScore)
                .putExtra(EXTRA_AUTHORS, AuthorNameFormatter.join(extras.authors, ","))
                .putExtra(EXTRA_VIDEO_URL, extras.videoUrl)
                .putExtra(EXTRA_VIDEO_IMAGE, extras.videoImage)
    }
}
