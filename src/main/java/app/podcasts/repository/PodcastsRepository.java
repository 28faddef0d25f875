package app.podcasts.repository;

import java.util.ArrayList;
import java.util.List;

import app.model.ArticleItem;
import io.reactivex.Observable;
import model.Podcast;
import podcastdata.QueueItem;

/**
 * The podcasts of each topic, and of all topics together for the playback queue. The list screen
 * reads them as {@link Podcast}s, the queue as {@link QueueItem}s.
 */
public interface PodcastsRepository {

    Observable<List<ArticleItem>> getByTopic(String topicId);

    Observable<List<ArticleItem>> getTopics();

    /** The next getByTopic for this topic reloads instead of answering from the cache. */
    void invalidateTopic(String topicId);

    default Observable<List<Podcast>> getPodcasts(String topicId) {
        return getByTopic(topicId).map(ArrayList<Podcast>::new);
    }

    default void invalidate(String topicId) {
        invalidateTopic(topicId);
    }

    default Observable<List<QueueItem>> loadQueue() {
        return getTopics().map(ArrayList<QueueItem>::new);
    }
}
