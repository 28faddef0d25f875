package app.errors

/** An HTTP response in the 4xx range. The failure is kept as the cause. */
class ClientErrorException(cause: Throwable?) : Exception(cause)
