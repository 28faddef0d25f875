/*
 * Declares scheduling over androidx.work requests: enqueue one-off work or named periodic work,
 * count work by tag, which may throw, and cancel work by tag.
 */
package com.jaltevio.news.data.jobs;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

public interface NewsJobScheduler {
    void enqueueWork(final WorkRequest workRequest);

    void enqueueUniqueWork(final PeriodicWorkRequest workRequest, final String workerName);

    int countWork(final String workTag) throws Exception;

    void cancelWork(final String workTag);
}
