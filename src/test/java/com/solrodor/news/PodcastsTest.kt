package com.solrodor.news

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.podcasts.PodcastsConfigHolder
import com.coventry.telegraph.R
import com.jaltevio.podcasts.service.PodcastsService
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import host.AppHost
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServers

/**
 * The podcasts topic of the stand-in server's podcast data set (stubs/podcasts): its list on the
 * main screen, the play buttons, the playback service and the mini player.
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
    private fun openPodcasts(screen: ActivityController<MainMirrorActivity> = Robolectric.buildActivity(MainMirrorActivity::class.java)): MainMirrorActivity {
        AppHost.runUntil { PodcastsConfigHolder.podcastsConfig.podcastsRepository.getTopics().blockingFirst().size == 3 }
        val main = screen.setup().get()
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

    /**
     * A play button's episode plays in the playback service, which starts itself, logs the
     * player's event, shows the item's pause state and the mini player with the episode's
     * title, and the notification with its art, in the foreground; the notification's pause
     * action pauses it, the mini player plays it again, in the foreground again; an episode whose
     * audio the server lacks shows the playback error.
     */
    @Test
    fun playPauseAndAMissingEpisode() {
        val main = openPodcasts()
        val root = main.window.decorView
        val controller = MediaControllerCompat.getMediaController(main)
        val episodes = PodcastsConfigHolder.podcastsConfig.podcastsRepository.getPodcasts("sections_podcasts").blockingFirst()
        shown(root, R.id.podcast_card_play_button)[0].performClick()
        AppHost.runUntil { controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        assertEquals(0L, controller.playbackState.activeQueueItemId)
        val started = generateSequence { shadowOf(main.application).nextStartedService }.toList()
        assertTrue(started.any { it.action == null && it.component?.className == PodcastsService::class.java.name })
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("event apps_podcasts_player_open") })
        assertEquals(android.R.drawable.ic_media_pause, icon(shown(root, R.id.mini_player_play_button).single()))
        AppHost.runUntil { icon(shown(root, R.id.podcast_card_play_button)[0]) == android.R.drawable.ic_media_pause }
        assertEquals(android.R.drawable.ic_media_pause, icon(shown(root, R.id.podcast_card_play_button)[0]))
        assertEquals(listOf(episodes[0].title()), texts(root, R.id.mini_player_title))
        val service = shadowOf(AppHost.services[PodcastsService::class.java])
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        AppHost.runUntil { notifications.allNotifications.singleOrNull()?.getLargeIcon() != null }
        assertEquals(episodes[0].title(), notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        assertTrue("the episode's art", notifications.allNotifications.single().getLargeIcon() != null)
        assertFalse(service.isForegroundStopped)

        // The notification's pause action.
        notifications.allNotifications.single().actions[0].actionIntent.send()
        AppHost.runUntil { icon(shown(root, R.id.podcast_card_play_button)[0]) == android.R.drawable.ic_media_play }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
        assertEquals(android.R.drawable.ic_media_play, icon(shown(root, R.id.mini_player_play_button).single()))
        assertEquals(android.R.drawable.ic_media_play, icon(shown(root, R.id.podcast_card_play_button)[0]))
        assertTrue(service.isForegroundStopped)

        // Played again from the mini player, the service is in the foreground again.
        shown(root, R.id.mini_player_play_button).single().performClick()
        AppHost.runUntil { controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING }
        assertFalse(service.isForegroundStopped)
        assertEquals(episodes[0].title(), service.lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        shown(root, R.id.podcast_card_play_button)[2].performClick()
        AppHost.runUntil { texts(root, com.google.android.material.R.id.snackbar_text).isNotEmpty() }
        assertEquals(PlaybackStateCompat.STATE_ERROR, controller.playbackState.state)
        assertEquals(listOf(main.getString(R.string.podcast_playback_error)), texts(root, com.google.android.material.R.id.snackbar_text))
    }

    /** Once the screen has stopped and started again, a play button's episode still shows its pause state. */
    @Test
    fun afterTheScreenStartsAgainAPlayedEpisodeShowsItsPauseState() {
        val screen = Robolectric.buildActivity(MainMirrorActivity::class.java)
        val root = openPodcasts(screen).window.decorView
        screen.pause().stop().restart().resume()
        shown(root, R.id.podcast_card_play_button)[0].performClick()
        AppHost.runUntil { icon(shown(root, R.id.podcast_card_play_button)[0]) == android.R.drawable.ic_media_pause }
        assertEquals(android.R.drawable.ic_media_pause, icon(shown(root, R.id.podcast_card_play_button)[0]))
    }

    /**
     * The playback service stops itself 30 s after playback ended (here in an error), as nothing
     * plays; not before.
     */
    @Test
    fun theServiceStopsItselfOnceIdle() {
        val main = openPodcasts()
        val controller = MediaControllerCompat.getMediaController(main)
        shown(main.window.decorView, R.id.podcast_card_play_button)[2].performClick()
        AppHost.runUntil { controller.playbackState.state == PlaybackStateCompat.STATE_ERROR }
        assertEquals(PlaybackStateCompat.STATE_ERROR, controller.playbackState.state)
        val service = shadowOf(AppHost.services[PodcastsService::class.java])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(service.isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(service.isStoppedBySelf)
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
