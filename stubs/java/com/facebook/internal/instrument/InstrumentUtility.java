// Stand-in for the Facebook SDK (com.facebook.internal.instrument.InstrumentUtility): tells crashes
// from SDK code apart, lists the crash reports saved under <cache dir>/instrument, and "sends"
// reports. This build has no Graph API server, so sending logs the reports and answers the callback
// with an error response, and the reports stay saved.
package com.facebook.internal.instrument;

import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;

import org.json.JSONArray;

import timber.log.Timber;

public final class InstrumentUtility {
    static final String CRASH_REPORT_PREFIX = "crash_log_";
    private static final String INSTRUMENT_DIR = "instrument";

    private InstrumentUtility() {
    }

    /** True when a frame of the throwable or of one of its causes is in com.facebook code. */
    public static boolean isSDKRelatedException(Throwable e) {
        for (Throwable t = e; t != null && t.getCause() != t; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (isSdkFrame(element)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The saved crash reports; empty when there are none or the SDK is not initialized. */
    public static File[] listExceptionReportFiles() {
        File dir = getInstrumentReportDir();
        if (dir == null) {
            return new File[0];
        }
        File[] files = dir.listFiles((d, name) -> name.matches("^" + CRASH_REPORT_PREFIX + "[0-9]+\\.json$"));
        return files == null ? new File[0] : files;
    }

    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
        Timber.i("Facebook instrument: %d %s not sent, no Graph API server in this build",
                reports.length(), key);
        if (callback != null) {
            callback.onCompleted(new GraphResponse(null,
                    new FacebookRequestError(-1, "No Graph API server in this build")));
        }
    }

    /** <cache dir>/instrument, created when missing; null when the SDK is not initialized. */
    public static File getInstrumentReportDir() {
        try {
            File dir = new File(FacebookSdk.getApplicationContext().getCacheDir(), INSTRUMENT_DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            return dir;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean isSdkFrame(StackTraceElement element) {
        return element.getClassName().startsWith("com.facebook.");
    }
}
