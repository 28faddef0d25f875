package app.errors

/** A failure with no HTTP status that is not an unknown host. The failure is kept as the cause. */
class UnknownErrorException(cause: Throwable?) : Exception(cause)
