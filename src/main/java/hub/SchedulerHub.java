package hub;

import com.jaltevio.model.Taco;

import java.util.Collections;

import app.cache2.TacoCache;
import app.topics.TopicSyncManager;
import common.SchedulerProvider;
import logging.Logger;

/**
 * Schedules the sync of one topic by its key: the topic is read from the cache on the io
 * scheduler, then handed to the topic sync manager.
 */
public class SchedulerHub {
    private final TopicSyncManager topicSyncManager;
    private final TacoCache tacoCache;
    private final SchedulerProvider schedulerProvider;

    public SchedulerHub(TopicSyncManager topicSyncManager, TacoCache tacoCache,
                        SchedulerProvider schedulerProvider) {
        this.topicSyncManager = topicSyncManager;
        this.tacoCache = tacoCache;
        this.schedulerProvider = schedulerProvider;
    }

    /** A topic that is already syncing is not requested again. Errors are logged. */
    public void syncTopic(String topicKey) {
        if (topicSyncManager.isSyncing(topicKey)) {
            return;
        }
        tacoCache.getTaco(topicKey)
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe(this::request, error -> Logger.error(error, "Cannot sync topic %s", topicKey));
    }

    private void request(Taco taco) {
        topicSyncManager.requestTopics(Collections.singletonList(taco));
    }
}
