package podcastcontent;

import hub.SchedulerHub;
import topic.state.TopicSelectionListener;

/**
 * Lets the podcasts feature ask for a topic to be synced again, through the app's scheduler hub.
 */
public class ArticleStoreAdapter implements TopicSelectionListener {
    private final SchedulerHub schedulerHub;

    public ArticleStoreAdapter(SchedulerHub schedulerHub) {
        this.schedulerHub = schedulerHub;
    }

    @Override
    public void onTopicSelected(String topicKey) {
        schedulerHub.syncTopic(topicKey);
    }
}
