package app.config

/**
 * Tells whether the device currently has a network connection; asked again on every read.
 */
interface ConnectivityChecker {
    val isConnected: Boolean
}
