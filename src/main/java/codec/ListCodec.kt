package codec

import com.alsazo.remote.model.ArticleMetadata

/**
 * Stores lists in one text column as their items joined by a separator, and reads them back.
 * Empty items keep their place, so parallel lists stay aligned by index.
 */
object ListCodec {

    /**
     * The authors' names, ids, image URLs and job titles, each list joined with the same
     * separator, so the four columns line up by index.
     */
    class AuthorStrings(
        val names: String,
        val ids: String,
        val imageUrls: String,
        val jobTitles: String
    )

    /** Null items are written as empty ones. */
    fun join(items: List<String?>, separator: Char): String =
        items.joinToString(separator.toString()) { it.orEmpty() }

    /** A null value gives an empty list; an empty one a single empty item, as join wrote it. */
    fun split(value: String?, separator: Char): List<String> =
        if (value == null) emptyList() else value.split(separator)

    /** No authors give four empty strings. */
    fun encodeAuthors(authors: List<ArticleMetadata.Author>?, separator: Char): AuthorStrings {
        val list = authors.orEmpty()
        return AuthorStrings(
            join(list.map { it.name }, separator),
            join(list.map { it.id }, separator),
            join(list.map { it.imageUrl }, separator),
            join(list.map { it.jobTitle }, separator)
        )
    }
}
