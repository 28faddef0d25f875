package notifications

import android.net.Uri

/**
 * Reported when a notification deep link cannot be opened; the message holds the link (or "null"
 * when there was none).
 */
class InvalidDeepLinkException(uri: Uri?) : Exception("Invalid deep link: $uri")
