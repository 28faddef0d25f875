package reporting

import com.facebook.GraphRequest
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import java.io.File

/**
 * Where error reports are kept and how they are sent: the SDK's instrument report directory and
 * its report upload.
 */
object LinkNavigator {

    /** The report directory, or null when it cannot be had (the SDK is not initialized). */
    fun reportDir(): File? = InstrumentUtility.getInstrumentReportDir()

    /** Sends [reports] under [key]; [callback] receives the server's answer. */
    fun sendReports(key: String, reports: JSONArray, callback: GraphRequest.Callback) {
        InstrumentUtility.sendReports(key, reports, callback)
    }
}
