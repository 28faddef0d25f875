package com.jaltevio.news.data.jobs;

import androidx.work.q_2;
import androidx.work.x_2;

public interface NewsJobScheduler {
    void enqueueWork(final x_2 workRequest);

    void enqueueUniqueWork(final q_2 workRequest, final String workerName);

    /**
     * Declared to throw, so every caller must handle a failed count.
     */
    int countWork(final String workTag) throws Exception;

    void cancelWork(final String workTag);
}
