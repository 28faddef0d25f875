package playback

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/**
 * Used while podcasts are disabled: no browser is created and no media event is ever emitted.
 */
class NoOpPlayerLifecycle : PlayerLifecycle {

    override val mediaBrowser: MediaBrowserCompat? = null

    override val mediaEvents: Observable<Any> = Observable.empty()

    override fun initialize() {}

    override fun start() {}

    override fun stop() {}

    override fun destroy() {}
}
