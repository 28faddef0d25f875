/*
 * Starts ANR reporting once per process: the first call to start may upload stored reports, then
 * schedules the periodic watchdog. uploadReports reads the report files through AnrFiles and keeps
 * the valid ones. It orders them with AnrReport.compareWith, posts the first five under
 * "anr_reports", and deletes those same five only when the response has no error and its body says
 * success. Each entry point first asks CrashShield whether this object is marked as crashing, and
 * passes any throwable to CrashShield instead of letting it propagate.
 */
package app.anr

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.Utility
import crashshield.CrashShield
import org.json.JSONArray
import org.json.JSONException
import reports.AnrFiles
import reports.AnrReport
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

object AnrReporter {
    /**
     * Set by the first start call and never cleared, so later calls return before uploading or
     * scheduling.
     */
    private val reportScheduled = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashShield.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet checks and marks in one step, so only the first caller gets past this
            // point.
            if (reportScheduled.getAndSet(true)) {
                return
            }

            // Stored reports are uploaded only when FacebookSdk.getAutoLogAppEventsEnabled() is true,
            // but the watchdog is scheduled either way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadReports()
            }
            AnrWatchdog.schedule()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, AnrReporter::class.java)
        }
    }

    /**
     * Sorting decides which reports fall in the first five, which are the ones sent and later
     * deleted.
     */
    private object ReportComparator : Comparator<AnrReport> {
        override fun compare(o1: AnrReport, o2: AnrReport): Int {
            return o1.compareWith(o2)
        }
    }

    @JvmStatic
    fun uploadReports() {
        if (CrashShield.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // When Utility.isDataProcessingRestricted() is true, nothing is read or sent.
            if (Utility.isDataProcessingRestricted()) {
                return
            }

            val reportFiles = AnrFiles.getReportFiles()
            // Reports whose isValid is false are left out of the upload and are not deleted by
            // this method.
            val reports = reportFiles
                .map { AnrReport.Factory.fromFile(it) }
                .filter { it.isValid }
                .sortedWith(ReportComparator)

            // At most five reports are sent per upload
            val array = JSONArray()
            // With seven valid reports, indices 0 to 4 are sent; with two, both are sent.
            for (i in 0..<min(reports.size, 5)) {
                array.put(reports[i])
            }

            AnrFiles.postReports(
                "anr_reports",
                array,
                GraphRequest.Callback { response ->
                    try {
                        if (response.error == null) {
                            // If the body is null the callback ends and nothing is deleted; if the
                            // "success" key is missing, getBoolean throws a JSONException that is
                            // caught below, so nothing is deleted either.
                            val success = response.jsonObject?.getBoolean("success") ?: return@Callback

                            if (success) {
                                // take(5) matches the slice put into the array, so only the
                                // reports that were sent are deleted.
                                for (report in reports.take(5)) {
                                    report.delete()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                    }
                },
            )
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, AnrReporter::class.java)
        }
    }
}
