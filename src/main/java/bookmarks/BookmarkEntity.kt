package bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One bookmarked article of one user, a row of the bookmarks table. The pair (article_id, user_id)
 * is unique.
 */
@Entity(
    tableName = "bookmarks",
    indices = [Index(value = ["article_id", "user_id"], unique = true)]
)
data class BookmarkEntity(
    @ColumnInfo(name = "article_id")
    val articleId: String,
    @ColumnInfo(name = "type")
    val type: Int,
    @ColumnInfo(name = "user_id")
    val userId: String
) {
    /**
     * Row id; 0 until the row is inserted, when SQLite assigns it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
