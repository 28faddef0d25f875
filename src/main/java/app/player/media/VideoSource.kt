package app.player.media

/**
 * One item of a player's playlist: the file to play and the title and description the player
 * shows with it.
 */
class VideoSource private constructor(
    val file: String?,
    val title: String?,
    val description: String?
) {

    class Builder {
        private var file: String? = null
        private var title: String? = null
        private var description: String? = null

        fun file(file: String?) = apply { this.file = file }

        fun title(title: String?) = apply { this.title = title }

        fun description(description: String?) = apply { this.description = description }

        fun build(): VideoSource = VideoSource(file, title, description)
    }
}
