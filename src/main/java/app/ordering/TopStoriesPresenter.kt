package app.ordering

import android.database.sqlite.SQLiteDatabase
import app.data.TopicCache

/**
 * Keeps the top stories topic's article count at the configured value. The count is read from
 * [countSupplier] each time it is applied, so a changed configuration takes effect on the next
 * call.
 */
class TopStoriesPresenter(
    private val tacoHelper: TopicCache,
    private val countSupplier: () -> Long
) {

    /**
     * Writes the configured count into the top stories topic; a null database means the writable
     * one.
     */
    fun updateCount(database: SQLiteDatabase?) {
        tacoHelper.updateTopStoriesCount(database, countSupplier())
    }
}
