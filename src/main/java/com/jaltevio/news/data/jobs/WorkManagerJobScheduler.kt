/*
 * Implements NewsJobScheduler by forwarding each call to the WorkManager instance for the
 * application context. The instance is fetched anew on every call, and no state is kept here.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import java.util.concurrent.TimeUnit

class WorkManagerJobScheduler(
    private val appContext: Context
): NewsJobScheduler {

    override fun enqueueWork(workRequest: WorkRequest) {
        WorkManager.getInstance(appContext)
            .enqueue(workRequest)
    }

    /**
     * With REPLACE, enqueuing again under an existing name cancels the current periodic work and
     * installs this request.
     */
    override fun enqueueUniqueWork(workRequest: PeriodicWorkRequest, uniqueWorkName: String) {
        WorkManager.getInstance(appContext)
            .enqueueUniquePeriodicWork(
                uniqueWorkName,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
    }

    /**
     * Blocks the caller for up to 120 seconds while WorkManager's query completes, and throws on
     * timeout; only RUNNING work is counted, so a tag with two enqueued requests and one running
     * one yields 1.
     */
    override fun countWork(tag: String): Int {
        return WorkManager.getInstance(appContext)
                      .getWorkInfosByTag(tag)[120, TimeUnit.SECONDS]
            .count { it.state == WorkInfo.State.RUNNING }
    }

    /**
     * Cancels every request carrying the tag, such as all article workers tagged with one topic
     * key.
     */
    override fun cancelWork(tag: String) {
        WorkManager.getInstance(appContext)
            .cancelAllWorkByTag(tag)
    }

}
