package common

/**
 * The clock used outside tests: wall-clock epoch milliseconds.
 */
class DefaultClock : Clock {

    override fun get(): Long = System.currentTimeMillis()
}
