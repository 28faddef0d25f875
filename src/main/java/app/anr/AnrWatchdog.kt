/*
 * Polls the system every 500 ms on one background thread and reports when this app's process is
 * not responding. Poller gets the ActivityManager from the application context and passes it to
 * checkProcessErrors. For a matching error entry, checkProcessErrors captures the main thread's
 * stack and creates and sends an AnrReport. lastShortMsg keeps its value between polls so the same
 * stack is not reported twice in a row. Polling begins only after schedule is called.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import crashshield.CrashShield
import reports.AnrFiles
import reports.AnrReport
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal object AnrWatchdog {
    /**
     * Compared with each error entry's uid, so entries from other apps are skipped.
     */
    private val uid = Process.myUid()
    /**
     * All polls run on this one thread.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the main-thread stack of the last report sent; it starts empty.
     */
    private var lastShortMsg = ""

    @JvmStatic
    fun checkProcessErrors(am: ActivityManager?) {
        if (CrashShield.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            if (am == null) {
                return
            }
            val errors =
                am.processesInErrorState ?: return
            for (error in errors) {
                if (error.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING || error.uid != uid) {
                    continue
                }

                val mainThread = Looper.getMainLooper().thread
                val stacktrace = AnrFiles.getStackTraceString(mainThread)

                // Report each distinct main-thread stack only once, and only while the thread is blocked
                if (stacktrace == lastShortMsg || !AnrFiles.isBlocked(mainThread)) {
                    continue
                }

                // This is recorded before send, so the same stack is still skipped on later polls
                // even if sending throws.
                lastShortMsg = stacktrace
                AnrReport.Factory.create(error.shortMsg, stacktrace).send()
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, AnrWatchdog::class.java)
        }
    }

    private object Poller : Runnable {
        override fun run() {
            if (CrashShield.isObjectCrashing(this)) {
                return
            }

            // An exception that escapes a scheduleAtFixedRate task cancels every later run, so
            // ordinary exceptions are swallowed here to keep polling alive.
            try {
                val context = FacebookSdk.getApplicationContext()
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                checkProcessErrors(am)
            } catch (e: Exception) {
                // Do nothing
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, this)
            }
        }
    }

    private val pollTask: Runnable = Poller

    @JvmStatic
    fun schedule() {
        if (CrashShield.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            // With no initial delay the first check runs at once. Each call adds another periodic
            // task, and the reportScheduled flag in AnrReporter limits its call to one.
            executor.scheduleAtFixedRate(pollTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, AnrWatchdog::class.java)
        }
    }
}
