package events

/**
 * Posted on the event bus when an author's bio has been refreshed; isBioEmpty is true when the
 * author now has no bio.
 */
data class AuthorBioUpdatedEvent(val authorId: String?, val isBioEmpty: Boolean)
