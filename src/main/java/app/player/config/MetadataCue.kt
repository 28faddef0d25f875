package app.player.config

/**
 * A point the player reports when playback passes it: an id and the start and end times, in
 * seconds, of the stretch it covers.
 */
data class MetadataCue(val id: Int, val startTime: Double, val endTime: Double)
