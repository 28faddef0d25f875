package podcastdata;

import model.Podcast;

/**
 * A podcast in the playback queue: every podcast of every topic, each with the topic it belongs to.
 */
public interface QueueItem extends Podcast {

    String topic();
}
