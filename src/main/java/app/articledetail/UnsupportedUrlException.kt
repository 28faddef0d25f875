package app.articledetail

/**
 * A link the article screen does not open, such as a widget link that is not an image gallery.
 */
class UnsupportedUrlException : Exception("Unsupported url")
