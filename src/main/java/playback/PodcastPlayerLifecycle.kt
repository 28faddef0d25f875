package playback

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.podcasts.ui.MediaPlayerController
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Connects the host activity to the podcasts service while it is started. On each connection the
 * session's controller is set on the activity, so MediaControllerCompat.getMediaController finds
 * it, and [mediaEvents] emits it, also to a screen that subscribes after the connection. Playback
 * state changes show or hide the host's mini player.
 */
class PodcastPlayerLifecycle(private val player: MediaPlayerController) : PlayerLifecycle {

    private val events = BehaviorSubject.create<Any>()

    private var mediaController: MediaControllerCompat? = null

    override val mediaBrowser: MediaBrowserCompat by lazy {
        MediaBrowserCompat(
            player.activity,
            ComponentName(player.activity, PODCASTS_SERVICE),
            connectionCallback,
            null
        )
    }

    override val mediaEvents: Observable<Any>
        get() = events

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            onBrowserConnected()
        }

        override fun onConnectionSuspended() {
            Timber.d("Podcasts service connection suspended")
            releaseController()
        }

        override fun onConnectionFailed() {
            Timber.w("Could not connect to the podcasts service")
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            updatePlaybackControls(state, animate = true)
        }
    }

    private fun onBrowserConnected() {
        val activity = player.activity
        val controller = MediaControllerCompat(activity, mediaBrowser.sessionToken)
        MediaControllerCompat.setMediaController(activity, controller)
        controller.registerCallback(controllerCallback)
        mediaController = controller

        // Playback that was already running when the screen came back is shown without animation.
        updatePlaybackControls(controller.playbackState, animate = false)
        events.onNext(controller)
    }

    private fun updatePlaybackControls(state: PlaybackStateCompat?, animate: Boolean) {
        when (state?.state ?: PlaybackStateCompat.STATE_NONE) {
            PlaybackStateCompat.STATE_NONE,
            PlaybackStateCompat.STATE_STOPPED -> if (animate) player.hideProgress()
            else -> if (animate) player.showProgress() else player.onDataChanged()
        }
    }

    private fun releaseController() {
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
    }

    override fun initialize() {
        // Creates the browser; it connects in start.
        mediaBrowser
    }

    override fun start() {
        if (!mediaBrowser.isConnected) {
            mediaBrowser.connect()
        }
    }

    override fun stop() {
        releaseController()
        mediaBrowser.disconnect()
    }

    override fun destroy() {
        releaseController()
        events.onComplete()
    }

    private companion object {
        /**
         * The MediaBrowserServiceCompat that plays podcasts.
         */
        const val PODCASTS_SERVICE = "com.jaltevio.podcasts.service.PodcastsService"
    }
}
