package reports

import com.facebook.GraphRequest
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import java.io.File

/**
 * The ANR reports on disk ("anr_log_<timestamp>.json" in the SDK's report directory), their upload,
 * and the thread checks the watchdog makes.
 */
object AnrFiles {
    const val PREFIX = "anr_log_"

    /** The report directory, or null when it cannot be had (the SDK is not initialized). */
    fun reportDir(): File? = InstrumentUtility.getInstrumentReportDir()

    /** The saved ANR reports; empty when there are none. */
    fun getReportFiles(): Array<File> {
        val dir = reportDir() ?: return arrayOf()
        val pattern = Regex("^$PREFIX[0-9]+\\.json$")
        return dir.listFiles { _, name -> name.matches(pattern) } ?: arrayOf()
    }

    /** Sends [reports] under [key]; [callback] receives the server's answer. */
    fun postReports(key: String, reports: JSONArray, callback: GraphRequest.Callback) {
        InstrumentUtility.sendReports(key, reports, callback)
    }

    /** The thread's current stack as a JSON array of frames, one string each. */
    fun getStackTraceString(thread: Thread): String {
        val frames = JSONArray()
        for (element in thread.stackTrace) {
            frames.put(element.toString())
        }
        return frames.toString()
    }

    /** True while the thread waits: on a monitor, in wait()/join()/park(), or in a timed wait. */
    fun isBlocked(thread: Thread): Boolean {
        return when (thread.state) {
            Thread.State.BLOCKED, Thread.State.WAITING, Thread.State.TIMED_WAITING -> true
            else -> false
        }
    }
}
