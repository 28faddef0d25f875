package app.errors

/** A failure to send analytics, with its message. */
class SendException(message: String?) : Exception(message)
