package storage

import bookmarks.BookmarkEntity
import io.reactivex.Maybe

/**
 * Queries return Maybe wrappers; insertAll, count and insertTags return plain values.
 */
interface SavedItemDao {

    fun getAll(): Maybe<List<BookmarkEntity>>

    fun insertAll(items: List<BookmarkEntity>)

    fun count(): Long

    fun findByQuery(query: String): Maybe<List<BookmarkEntity>>

    fun insertTags(data : List<String>, bookmarkId: String)

}
