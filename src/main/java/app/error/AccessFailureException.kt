/*
 * Wraps an IllegalAccessException as the cause of a general Exception.
 */
package app.error

class AccessFailureException(cause: IllegalAccessException) : Exception(cause)
