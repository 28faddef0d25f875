package app.errors

/** The host could not be resolved. The failure is kept as the cause. */
class HostUnreachableException(cause: Throwable?) : Exception(cause)
