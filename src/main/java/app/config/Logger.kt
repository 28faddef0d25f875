/*
 * Declares logging of plain messages, key-value pairs, throwables and messages with an integer
 * level.
 */
package app.config

interface Logger {
    fun log(message: String)
    fun logKeyValue(key: String, value: String)
    fun logError(throwable: Throwable)
    fun logWithLevel(message: String, level: Int)
}
