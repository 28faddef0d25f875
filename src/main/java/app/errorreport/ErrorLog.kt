package app.errorreport

import org.json.JSONException
import org.json.JSONObject
import reporting.LinkNavigator
import java.io.File
import java.io.IOException

/**
 * One error report, saved as JSON in "error_log_<timestamp>.json" under the report directory.
 * A new report is stamped with the current time in seconds; one read back from a file that is not
 * a report is not valid. Reports sort newest first.
 */
class ErrorLog : Comparable<ErrorLog> {
    private val filename: String
    private val errorMessage: String?
    private val timestamp: Long?

    constructor(message: String) {
        timestamp = System.currentTimeMillis() / 1000
        errorMessage = message
        filename = PREFIX + timestamp + ".json"
    }

    constructor(file: File) {
        filename = file.name
        var message: String? = null
        var time: Long? = null
        try {
            val json = JSONObject(file.readText())
            if (json.has(KEY_TIMESTAMP)) time = json.getLong(KEY_TIMESTAMP)
            if (json.has(KEY_ERROR_MESSAGE)) message = json.getString(KEY_ERROR_MESSAGE)
        } catch (e: IOException) {
        } catch (e: JSONException) {
        }
        errorMessage = message
        timestamp = time
    }

    fun isValid(): Boolean = errorMessage != null && timestamp != null

    /** Writes the report to its file; an invalid report, or one with no directory, is not written. */
    fun save() {
        if (!isValid()) return
        val dir = LinkNavigator.reportDir() ?: return
        File(dir, filename).writeText(toString())
    }

    /** Deletes the report's file. */
    fun delete() {
        val dir = LinkNavigator.reportDir() ?: return
        File(dir, filename).delete()
    }

    /** Newest first; reports without a timestamp come last. */
    override fun compareTo(other: ErrorLog): Int {
        val mine = timestamp ?: return if (other.timestamp == null) 0 else 1
        val theirs = other.timestamp ?: return -1
        return theirs.compareTo(mine)
    }

    /** The report as JSON text. */
    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put(KEY_TIMESTAMP, timestamp)
            json.put(KEY_ERROR_MESSAGE, errorMessage)
        } catch (e: JSONException) {
        }
        return json.toString()
    }

    private companion object {
        const val PREFIX = "error_log_"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_ERROR_MESSAGE = "error_message"
    }
}
