package playback

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/**
 * The main screen's side of podcast playback, driven from the activity lifecycle: [initialize]
 * in onCreate, [start] and [stop] in onStart and onStop, [destroy] in onDestroy.
 */
interface PlayerLifecycle {

    /**
     * The browser connected to the podcasts service, or null when there is none.
     */
    val mediaBrowser: MediaBrowserCompat?

    /**
     * Emits each time the media session becomes reachable through the activity's media
     * controller.
     */
    val mediaEvents: Observable<Any>

    fun initialize()

    fun start()

    fun stop()

    fun destroy()
}
