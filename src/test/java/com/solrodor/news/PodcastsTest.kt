package com.solrodor.news

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlaybackManager
import stubs.server.StubServers
import timber.log.Timber

/**
 * The podcasts topic of the stand-in server's podcast data set (stubs/podcasts): its list on the
 * main screen, the play buttons, the playback service and the mini player (J23, J24).
 */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @Before
    fun startPlatform() {
        AppHost.startPlatform()
        AppHost.playMediaFromServers()
    }


    private fun shown(root: View, id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (view.id == id && view.isShown) found.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
        return found
    }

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

    /**
     * The playback service's session asked to play an episode (as the platform passes on a play
     * button's request) reports it to analytics, as the player's events (J48).
     */
    @Test
    fun playingAnEpisodeLogsThePlayerEvent() {
        val logged = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                synchronized(logged) { logged += message }
            }
        })
        openPodcasts()
        val service = AppHost.services[PodcastsService::class.java]!!
        val manager = service.javaClass.getDeclaredField("playbackManager").apply { isAccessible = true }.get(service)
        val episode = PodcastsConfigHolder.podcastsConfig.podcastsRepository.getPodcasts("sections_podcasts").blockingFirst()[0]
        (manager as PlaybackManager).sessionCallback.onPlayFromMediaId(episode.id(), Bundle.EMPTY)
        AppHost.runUntil { synchronized(logged) { logged.any { it.contains("event apps_podcasts_player_open") } } }
        Timber.uprootAll()
        assertTrue(logged.toString(), logged.any { it.contains("event apps_podcasts_player_open") })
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
