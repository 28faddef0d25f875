package reports

import com.facebook.GraphRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * One ANR report: the system's short message and the main thread's stack, stamped with the time in
 * seconds and kept as JSON in "anr_log_<timestamp>.json". Reports sort newest first.
 */
class AnrReport private constructor(
    private val filename: String,
    private val reason: String?,
    private val callstack: String?,
    private val timestamp: Long?
) {
    /** A report is valid when it has a call stack and a timestamp. */
    val isValid: Boolean
        get() = callstack != null && timestamp != null

    /** Newest first; reports without a timestamp come last. */
    fun compareWith(other: AnrReport): Int {
        val mine = timestamp ?: return if (other.timestamp == null) 0 else 1
        val theirs = other.timestamp ?: return -1
        return theirs.compareTo(mine)
    }

    /** Writes the report to its file; an invalid report, or one with no directory, is not written. */
    fun save() {
        if (!isValid) return
        val dir = AnrFiles.reportDir() ?: return
        File(dir, filename).writeText(toString())
    }

    /** Deletes the report's file. */
    fun delete() {
        val dir = AnrFiles.reportDir() ?: return
        File(dir, filename).delete()
    }

    /**
     * Saves the report, then posts it on its own; the file is deleted once the server answers
     * with success, else it stays for the next upload.
     */
    fun send() {
        save()
        AnrFiles.postReports("anr_reports", JSONArray().put(this), GraphRequest.Callback { response ->
            try {
                if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                    delete()
                }
            } catch (e: JSONException) {
            }
        })
    }

    /** The report as JSON text. */
    override fun toString(): String {
        val json = JSONObject()
        try {
            json.put(KEY_TIMESTAMP, timestamp)
            json.put(KEY_REASON, reason)
            json.put(KEY_CALLSTACK, callstack)
        } catch (e: JSONException) {
        }
        return json.toString()
    }

    object Factory {
        /** A new report of an ANR now. */
        fun create(reason: String?, callstack: String): AnrReport {
            val timestamp = System.currentTimeMillis() / 1000
            return AnrReport(AnrFiles.PREFIX + timestamp + ".json", reason, callstack, timestamp)
        }

        /** The report saved in [file]; not valid when the file cannot be read as one. */
        fun fromFile(file: File): AnrReport {
            var reason: String? = null
            var callstack: String? = null
            var timestamp: Long? = null
            try {
                val json = JSONObject(file.readText())
                if (json.has(KEY_TIMESTAMP)) timestamp = json.getLong(KEY_TIMESTAMP)
                if (json.has(KEY_REASON)) reason = json.getString(KEY_REASON)
                if (json.has(KEY_CALLSTACK)) callstack = json.getString(KEY_CALLSTACK)
            } catch (e: IOException) {
            } catch (e: JSONException) {
            }
            return AnrReport(file.name, reason, callstack, timestamp)
        }
    }

    private companion object {
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_REASON = "reason"
        const val KEY_CALLSTACK = "callstack"
    }
}
