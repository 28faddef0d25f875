/*
 * Installs a process-wide uncaught-exception handler that saves crashes judged SDK-related by
 * InstrumentUtility as InstrumentData crash reports, then passes every exception on to the handler
 * that was installed before it. CrashHandlerHelper.enable, reached through the companion's helper,
 * first uploads stored reports when automatic app-event logging is on. It then installs the
 * handler once; later calls only log a warning. The upload loads every saved report file, keeps
 * the valid ones, sorts them and sends at most five. Its callback clears those five only when the
 * server reports success. instance lives in the companion, so the install-once check spans the
 * whole process.
 */
package crash

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.ArrayList
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONException

class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // A crash report is built only when InstrumentUtility.isSDKRelatedException(e) holds. Either
        // way, the previous handler still runs below.
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        // previousHandler is null when no default handler existed at install time; otherwise it
        // sees every exception, saved or not.
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        val helper = CrashHandlerHelper()
        private var instance: CrashHandler? = null

        private val TAG = CrashHandler::class.java.canonicalName
    }

    class CrashHandlerHelper {
        // Deletes the uploaded reports once the server confirms success
        private class ReportUploadCallback(private val reports: List<InstrumentData>) : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    // On a request error, or a missing or false success flag, the reports are left
                    // uncleared and remain for a later upload; a JSONException from getBoolean
                    // ends the same way.
                    if (response.error != null) {
                        return
                    }
                    val obj = response.jsonObject
                    if (obj != null && obj.getBoolean("success")) {
                        for (report in reports) {
                            report.clear()
                        }
                    }
                } catch (ex: JSONException) {
                }
            }
        }

        private object ReportComparator : Comparator<InstrumentData> {
            override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
                return o1.compareTo(o2)
            }
        }

        /**
         * Synchronized on the helper, so concurrent calls cannot both see instance as null; the
         * upload step still runs on every call, even once the handler is installed.
         */
        @Synchronized
        fun enable() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadCrashReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // Captured before replacing it, so the new handler can chain to it.
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun uploadCrashReports() {
            if (Utility.isDataProcessingRestricted()) {
                return
            }
            val reportFiles = InstrumentUtility.listExceptionReportFiles()
            val validReports: MutableList<InstrumentData> = ArrayList(reportFiles.size)

            for (file in reportFiles) {
                validReports.add(InstrumentData.Builder.load(file))
            }
            val reports = ArrayList<InstrumentData>()
            for (report in validReports) {
                if (report.isValid) {
                    reports.add(report)
                }
            }
            val sorted = reports.sortedWith(ReportComparator)
            // With eight valid reports, limit is 5. The first five after sorting go into the JSON
            // array, and the same five, via take(limit), go to the callback for clearing.
            val limit = Math.min(sorted.size, 5)
            val array = JSONArray()
            for (i in 0 until limit) {
                array.put(sorted[i])
            }
            InstrumentUtility.sendReports("crash_reports", array, ReportUploadCallback(sorted.take(limit)))
        }
    }
}
