package app.article.content

/**
 * The message includes the given type, for example "unknown content type: X".
 */
class UnknownContentTypeException(givenContentType: String) : IllegalStateException("unknown content type: $givenContentType")
