package common

/**
 * Helpers for streams whose items carry no data.
 */
object RxUtil {

    /**
     * The item of a stream whose subscribers only care that something happened.
     */
    @JvmField
    val NOTIFICATION: Unit = Unit
}
