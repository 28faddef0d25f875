package player

/**
 * A stream ready to be handed to the player, as player.events.StreamListener.onStreamReady
 * receives it. Listeners pass it on as it is.
 */
class StreamInfo
