/*
 * Exception for an ExoPlayer error, with the given what text in its message.
 */
package player

class PlayerErrorException(what: String) : Exception("ExoPlayer error, what=$what")
