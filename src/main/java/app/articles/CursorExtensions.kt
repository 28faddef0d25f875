/*
 * Adds small Cursor and list helpers. forEachRow walks every row and closes the cursor in all
 * cases, subtractList computes a list difference, and ifNotEmptyOrElse returns a fallback for null
 * or empty input.
 */
package app.articles

import android.database.Cursor
import app.cache2.MirrorDatabaseHelper
import logging.Logger

fun MirrorDatabaseHelper.query(
        tableName: String,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        sortOrder: String? = null
): Cursor {
    val query = this.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder)

    return query
}

/**
 * The cursor is closed whether it is empty, fully read, or interrupted. An exception thrown by
 * block is logged and swallowed, and iteration stops at that row.
 */
inline fun Cursor.forEachRow(block: (Cursor) -> Unit) {

    if (this.count == 0) {
        close()
        return
    }

    try {
        this.moveToFirst()
        while (!this.isAfterLast) {
            block(this)

            this.moveToNext()
        }
    } catch (e: Exception) {
        Logger.error(e)
    } finally {
        close()
    }

}

/**
 * The receiver is the list to remove and the argument is the base. Example: receiver [a] with
 * source [a, b, a] gives [b], because removeAll drops every occurrence.
 */
fun List<String>.subtractList(source: List<String>):   MutableList<String> {
    val result = mutableListOf<String>()
    result.addAll(source)
    result.removeAll(this)
    return result
}

/**
 * For null or empty input, block is not called and returnInFail is returned as it is.
 */
inline fun  List<String>?.ifNotEmptyOrElse(block: (List<String>) -> String, returnInFail :String ):String {
    if (this == null || this.isEmpty()) {
        return returnInFail
    }
    return block(this)
}
