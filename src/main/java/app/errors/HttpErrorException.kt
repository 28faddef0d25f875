package app.errors

/** An HTTP response outside the error ranges, such as a redirect. The failure is kept as the cause. */
class HttpErrorException(cause: Throwable?) : Exception(cause)
