package functional

/**
 * The result of a call or an event that carries no value.
 */
object Done
