package com.solrodor.news.ui.video.brightcove

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads2.MissingVideoIdException
import app.lannero.LanneRo
import com.brightcove.player.model.Video
import logging.Logger

/**
 * Plays one Brightcove video full screen. app.ads2.VideoIntentBuilder starts it with either the
 * loaded [Video] ("video") or its id ("extra_video_id"), plus the article it sits in. The
 * Brightcove player view is not rebuilt: the screen is a black player surface naming the video,
 * as the player shows it before playback. With neither a video nor an id it logs
 * MissingVideoIdException and closes.
 */
class BrightcoveFullScreenVideoActivity : AppCompatActivity() {

    /** The loaded video, when the cover had one; else null and [videoId] names it. */
    var video: Video? = null
        private set
    var videoId: String? = null
        private set

    /** The brand-safety level from the video's custom fields; restricted videos get no pre-roll. */
    var lanneRo: LanneRo = LanneRo.getDefault()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        video = intent.getParcelableExtra(EXTRA_VIDEO)
        videoId = intent.getStringExtra(EXTRA_VIDEO_ID)

        val loadedVideo = video
        if (loadedVideo == null && videoId.isNullOrEmpty()) {
            Logger.e(
                MissingVideoIdException(
                    intent.getStringExtra(EXTRA_TOPIC_NAME).orEmpty(),
                    intent.getStringExtra(EXTRA_ARTICLE_SHORT_ID).orEmpty(),
                    intent.getIntExtra(EXTRA_ORDER_IN_PARENT, 0)
                ),
                "Cannot play video"
            )
            finish()
            return
        }
        if (loadedVideo != null) {
            lanneRo = LanneRo.fromVideo(loadedVideo)
        }

        val title = intent.getStringExtra(EXTRA_VIDEO_TITLE)
            ?: loadedVideo?.properties?.get("name")?.toString()
            ?: videoId
        val playerView = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(TextView(this@BrightcoveFullScreenVideoActivity).apply {
                id = android.R.id.title
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                text = title
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        setContentView(playerView)
        Logger.i(
            "Brightcove video %s (%s) from article %s, pre-roll %s",
            videoId ?: loadedVideo?.properties?.get("id"),
            title,
            intent.getStringExtra(EXTRA_ARTICLE_SHORT_ID),
            if (LanneRo.isRestricted(lanneRo.value)) "off (brand safety)" else "on"
        )
    }

    companion object {
        /** The extras app.ads2.VideoIntentBuilder puts. */
        const val EXTRA_VIDEO_ID = "extra_video_id"
        const val EXTRA_VIDEO = "video"
        const val EXTRA_VIDEO_TITLE = "video_title"
        const val EXTRA_ARTICLE_SHORT_ID = "article_short_id"
        const val EXTRA_ARTICLE_HEADLINE = "article_headline"
        const val EXTRA_ORDER_IN_PARENT = "order_in_parent"
        const val EXTRA_TOPIC_NAME = "topic_name"
        const val EXTRA_VIDEO_AD_ID = "video_ad_id"
        const val EXTRA_ARTICLE_URL = "article_url"
        const val EXTRA_TAGS_LIST = "tags_list"
        const val EXTRA_PRE_ROLL_SCORE = "pre_roll_scor"
        const val EXTRA_AUTHOR = "author"
    }
}
