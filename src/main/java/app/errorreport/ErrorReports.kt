/*
 * Collects error log files from LinkNavigator.reportDir and uploads them through
 * LinkNavigator.sendReports. trySendReports checks FacebookSdk's auto-log setting before sending,
 * and sendReports first checks the data-processing restriction. sendReports keeps the valid
 * ErrorLog entries, sorts them, sends up to 1000 in one JSONArray and deletes those on a
 * successful response. saveLog writes a new log through ErrorLog.save.
 */
package app.errorreport

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import reporting.LinkNavigator
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FilenameFilter

object ErrorReports {
    @JvmStatic
    fun trySendReports() {
        // Reports go out only when FacebookSdk.getAutoLogAppEventsEnabled() returns true; otherwise
        // this is a no-op.
        if(FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendReports()
        }
    }

    @JvmStatic
    fun listReportFiles(): Array<File> {
        // A null report directory, or a null result from listFiles, gives an empty array, so
        // sendReports then sends an empty JSONArray.
        val reportDir = LinkNavigator.reportDir() ?: return arrayOf()
        return reportDir.listFiles(ErrorLogFilter) ?: arrayOf()
    }

    @JvmStatic
    fun saveLog(content: String) {
        // Any exception from building or saving the log is swallowed, so the caller gets no sign
        // that saving failed.
        try {
            ErrorLog(content).save()
        } catch (e: Exception) {}
    }

    @JvmStatic
    fun sendReports() {
        // When Utility.isDataProcessingRestricted() is true, nothing is read, sent or deleted.
        if(Utility.isDataProcessingRestricted()) return

        val files = listReportFiles()
        val reports = ArrayList<ErrorLog>()
        files.forEach {
            val errorLog = ErrorLog(it)
            // Invalid files are skipped here, and because only sent reports are deleted, they stay
            // on disk.
            if(errorLog.isValid()) reports.add(errorLog)
        }
        reports.sortWith(ReportComparator)

        // At most 1000 reports are sent in one request
        val array = JSONArray()
        for(i in 0 until reports.size) {
            if(i >= 1000) break
            array.put(reports[i])
        }

        LinkNavigator.sendReports(
            "error_reports",
            array,
            object: GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse) {
                    // If the response has no boolean "success", getBoolean throws JSONException;
                    // it is caught and no file is deleted.
                    try {
                        // Sent reports are removed once the server confirms success
                        if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                            // take(1000) picks the same sorted entries that were put in the array.
                            // For example, with 1500 valid logs, the first 1000 are deleted and
                            // 500 stay for a later call.
                            reports.take(1000).forEach {
                                it.delete()
                            }
                        }
                    } catch (e: JSONException) {}
                }
            }
        )
    }

    private object ErrorLogFilter : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            val filenameMatcher = String.format("^%s[0-9]+.json$", "error_log_")
            return name.matches(Regex(filenameMatcher))
        }
    }

    private object ReportComparator : Comparator<ErrorLog> {
        override fun compare(lhs: ErrorLog, rhs: ErrorLog): Int {
            return lhs.compareTo(rhs)
        }
    }
}
