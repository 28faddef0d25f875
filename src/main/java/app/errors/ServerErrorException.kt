package app.errors

/** An HTTP response of 500 or above. The failure is kept as the cause. */
class ServerErrorException(cause: Throwable?) : Exception(cause)
