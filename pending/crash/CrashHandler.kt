package crash

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.internal.k_2
import com.facebook.m_2
import com.facebook.r_2
import i4.a_2
import i4.b_2
import i4.f_2
import java.util.ArrayList
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONException

/**
 * Installed as the default handler by enable(); it always passes the crash on to the handler it
 * replaced.
 */
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // A crash report is built only when f_2.f(e) holds. Either way, the previous handler still
        // runs below.
        if (f_2.f(e)) {
            a_2.b(e)
            b_2.a_2.b(e, b_2.c_2.CrashReport).g()
        }
        // Forwarding keeps the earlier handler's behaviour, such as process termination. When
        // nothing was installed before, nothing is forwarded.
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        val helper = CrashHandlerHelper()
        private var instance: CrashHandler? = null

        private val TAG = CrashHandler::class.java.canonicalName
    }

    class CrashHandlerHelper {
        // Deletes the uploaded reports once the server confirms success
        private class ReportUploadCallback(private val reports: List<b_2>) : GraphRequest.b_2 {
            override fun b(response: r_2) {
                try {
                    // On any response error this returns early, so no report is deleted and all
                    // stay for a later upload.
                    if (response.b() != null) {
                        return
                    }
                    val obj = response.d()
                    if (obj != null && obj.getBoolean("success")) {
                        for (report in reports) {
                            report.a()
                        }
                    }
                } catch (ex: JSONException) {
                }
            }
        }

        private object ReportComparator : Comparator<b_2> {
            override fun compare(o1: b_2, o2: b_2): Int {
                return o1.b(o2)
            }
        }

        /**
         * Synchronized so that two concurrent calls cannot both see a null instance and install
         * the handler twice.
         */
        @Synchronized
        fun enable() {
            // The upload runs before the instance check, so every call to enable() may upload
            // again.
            if (m_2.i()) {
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
            if (k_2.N()) {
                return
            }
            val reportFiles = f_2.j()
            val validReports: MutableList<b_2> = ArrayList(reportFiles.size)

            for (file in reportFiles) {
                validReports.add(b_2.a_2.d(file))
            }
            val reports = ArrayList<b_2>()
            for (report in validReports) {
                if (report.f()) {
                    reports.add(report)
                }
            }
            val sorted = reports.sortedWith(ReportComparator)
            // At most five reports go into the payload. For example, 8 valid reports give 5
            // entries.
            val limit = Math.min(sorted.size, 5)
            val array = JSONArray()
            for (i in 0 until limit) {
                array.put(sorted[i])
            }
            f_2.l("crash_reports", array, ReportUploadCallback(sorted))
        }
    }
}
