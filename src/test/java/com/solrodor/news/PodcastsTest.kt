package com.solrodor.news

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.podcasts.PodcastsConfigHolder
import com.coventry.telegraph.R
import com.jaltevio.podcasts.service.PodcastsService
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.getField
import player.PlaybackManager
import stubs.server.StubServers

/**
 * The podcasts topic of the stand-in server's podcast data set (stubs/podcasts): its list on the
 * main screen, the play buttons, the playback service and the mini player (J23, J24).
 */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @get:Rule
    val platform = AppHost.OnPlatform()

    @Before
    fun playMediaFromServers() {
        AppHost.playMediaFromServers()
    }


    private fun shown(root: View, id: Int): List<View> = AppHost.views(root) { it.id == id && it.isShown }

    private fun texts(root: View, id: Int) = shown(root, id).map { (it as TextView).text.toString() }

    private fun icon(button: View) = shadowOf((button as ImageButton).drawable).createdFromResId

    /** The main screen once the podcasts the server lists are stored, as after the splash. */
    private fun openPodcasts(): MainMirrorActivity {
        AppHost.runUntil { PodcastsConfigHolder.podcastsConfig.podcastsRepository.getTopics().blockingFirst().size == 3 }
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        AppHost.runUntil { texts(main.window.decorView, R.id.podcast_card_title).size == 3 }
        return main
    }

    @Test
    fun thePodcastsTopicListsTheServersEpisodes() {
        val root = openPodcasts().window.decorView
        assertEquals(listOf("Harbour stories, episode 1", "Match day, episode 7", "Council hour, episode 3"),
            texts(root, R.id.podcast_card_title))
        assertEquals(android.R.drawable.ic_media_play, icon(shown(root, R.id.podcast_card_play_button)[0]))
    }

    /** Robolectric's platform doesn't pass a controller's transport controls on to the session: this does. */
    private fun session(): MediaSessionCompat.Callback {
        val service = AppHost.services[PodcastsService::class.java]!!
        val manager = service.javaClass.getDeclaredField("playbackManager").apply { isAccessible = true }.get(service)
        return (manager as PlaybackManager).sessionCallback
    }

    /** Nor the session's metadata on to a controller: this hands it what the app's session holds. */
    private fun passMetadata(controller: MediaControllerCompat) {
        val session = getField<Any>(getField<Any>(AppHost.services[PodcastsService::class.java], "mediaSession"), "mImpl")
        val metadata = getField<MediaMetadataCompat>(session, "mMetadata").mediaMetadata as MediaMetadata
        shadowOf(controller.mediaController as MediaController).executeOnMetadataChanged(metadata)
    }

    /**
     * A play button's episode plays in the playback service, which starts itself, logs the
     * player's event (J48), shows the item's pause state and the mini player with the episode's
     * title; the notification's pause command pauses it; an episode whose audio the server
     * lacks shows the playback error.
     */
    @Test
    fun playPauseAndAMissingEpisode() {
        val main = openPodcasts()
        val root = main.window.decorView
        val controller = MediaControllerCompat.getMediaController(main)
        val episodes = PodcastsConfigHolder.podcastsConfig.podcastsRepository.getPodcasts("sections_podcasts").blockingFirst()
        shown(root, R.id.podcast_card_play_button)[0].performClick()
        session().onPlayFromMediaId(episodes[0].id(), Bundle.EMPTY)
        AppHost.runUntil { controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        assertEquals(0L, controller.playbackState.activeQueueItemId)
        val started = generateSequence { shadowOf(main.application).nextStartedService }.toList()
        assertTrue(started.any { it.action == null && it.component?.className == PodcastsService::class.java.name })
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("event apps_podcasts_player_open") })
        assertEquals(android.R.drawable.ic_media_pause, icon(shown(root, R.id.mini_player_play_button).single()))
        passMetadata(controller)
        AppHost.runUntil { icon(shown(root, R.id.podcast_card_play_button)[0]) == android.R.drawable.ic_media_pause }
        assertEquals(android.R.drawable.ic_media_pause, icon(shown(root, R.id.podcast_card_play_button)[0]))
        assertEquals(listOf(episodes[0].title()), texts(root, R.id.mini_player_title))

        // The notification's pause command (Robolectric passes no metadata to controllers, so no notification shows).
        main.sendBroadcast(Intent("com.alsazo.podcast.ACTION_CMD").setPackage(main.packageName).putExtra("CMD_NAME", "CMD_PAUSE"))
        AppHost.runUntil { icon(shown(root, R.id.podcast_card_play_button)[0]) == android.R.drawable.ic_media_play }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
        assertEquals(android.R.drawable.ic_media_play, icon(shown(root, R.id.mini_player_play_button).single()))
        assertEquals(android.R.drawable.ic_media_play, icon(shown(root, R.id.podcast_card_play_button)[0]))

        shown(root, R.id.podcast_card_play_button)[2].performClick()
        session().onPlayFromMediaId(episodes[2].id(), Bundle.EMPTY)
        AppHost.runUntil { texts(root, com.google.android.material.R.id.snackbar_text).isNotEmpty() }
        assertEquals(PlaybackStateCompat.STATE_ERROR, controller.playbackState.state)
        assertEquals(listOf(main.getString(R.string.podcast_playback_error)), texts(root, com.google.android.material.R.id.snackbar_text))
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() {
            System.setProperty("stubs.data", "stubs/podcasts")
            StubServers.start()
        }

        @AfterClass @JvmStatic
        fun stopServers() {
            StubServers.stop()
            System.clearProperty("stubs.data")
        }
    }
}
