package app.jobs

/**
 * Thrown when an article's stored response is asked for after its import has already been done.
 */
class AlreadyProcessedException(message: String) : Exception(message)
