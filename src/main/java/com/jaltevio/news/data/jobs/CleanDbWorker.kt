/*
 * Periodically runs the database cleanup job off the UI thread. periodicRequest builds the
 * schedule, and doWork fetches the cleanup job from the Hilt entry point, runs it synchronously on
 * WorkManager's worker thread and turns the outcome into a Result.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.cleandb.DbCleanupJob
import dagger.hilt.android.EntryPointAccessors
import injection.JobsDaggerEntryPoint
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Worker which cleans up the app database.
 *
 * Properties it respects:
 * 1. Only runs while the device is charging
 * 2. Requests are 6 hours apart
 * 3. Request adds 10 minute initial delay
 */
class CleanDbWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            // The job is looked up on each run because WorkManager, not Hilt, creates this worker.
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                JobsDaggerEntryPoint::class.java
            )
                .cleanDbJob()
                .run()
            Result.success()
        } catch (t: Throwable) {
            // Every throwable is logged before the outcome is chosen.
            Timber.w(t)
            // Only DbCleanupJob.JobException counts as transient and is retried with WorkManager's
            // backoff; any other throwable, including one from the entry point lookup, ends the
            // run as a failure.
            if (t is DbCleanupJob.JobException) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    companion object {
        @JvmStatic
        fun periodicRequest(): PeriodicWorkRequest = PeriodicWorkRequestBuilder<CleanDbWorker>(6, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(true)
                    .build()
            )
            .setInitialDelay(10, TimeUnit.MINUTES)
            .addTag(TAG)
            .build()

        /**
         * This is the same tag attached in periodicRequest, so cleanup work can be queried or
         * cancelled by it.
         */
        private const val TAG = "CleanDbWorker"
    }
}
