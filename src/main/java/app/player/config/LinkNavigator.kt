package app.player.config

import app.player.media.VideoSource

/**
 * How a video player is set up: what it plays (the playlist), whether playback starts on its own
 * and whether the player shows its controls. Unset, the playlist is empty and both are off.
 */
class LinkNavigator private constructor(
    val playlist: List<VideoSource>,
    val autostart: Boolean,
    val controls: Boolean
) {

    class Builder {
        private var playlist: List<VideoSource> = emptyList()
        private var autostart = false
        private var controls = false

        fun playlist(playlist: List<VideoSource>) = apply { this.playlist = playlist }

        fun autostart(autostart: Boolean) = apply { this.autostart = autostart }

        fun controls(controls: Boolean) = apply { this.controls = controls }

        fun build(): LinkNavigator = LinkNavigator(playlist, autostart, controls)
    }
}
