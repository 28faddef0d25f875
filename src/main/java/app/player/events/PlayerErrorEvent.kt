package app.player.events

/**
 * A player's playback failed; [error] is the player's message for the failure.
 */
class PlayerErrorEvent(private val message: String?) {

    fun error(): String? = message
}
