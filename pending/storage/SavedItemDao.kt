package storage

import bookmarks.BookmarkEntity
import io.reactivex.o_2

/**
 * Queries return o_2 wrappers; insertAll, count and insertTags return plain values.
 */
internal interface SavedItemDao {

    fun getAll(): o_2<List<BookmarkEntity>>

    fun insertAll(items: List<BookmarkEntity>)

    fun count(): Long

    fun findByQuery(query: String): o_2<List<BookmarkEntity>>

    fun insertTags(data : List<String>, bookmarkId: String)

}
