package podcastcontent;

import com.jaltevio.shared.SharedServices;
import com.squareup.otto.Subscribe;

import events.TacoUpdateEvent;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;
import topic.state.TopicState;

/**
 * Turns the topic sync events of the app's event bus into the topic updates the podcasts feature
 * listens to: each event gives the topic key, flagged while the topic is still loading.
 */
public class ContentSourceProvider {
    private final Scheduler scheduler;
    private final PublishSubject<TopicState> topicUpdates = PublishSubject.create();

    public ContentSourceProvider(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Registers on the event bus; updates posted before this call are not seen. */
    public void initialize() {
        SharedServices.getEventBus().register(this);
    }

    @Subscribe
    public void onTopicUpdate(TacoUpdateEvent event) {
        topicUpdates.onNext(new TopicState.TopicWithFlag(event.getTopicKey(), event.isLoading()));
    }

    /** Delivered on the scheduler given to the constructor. */
    public Observable<TopicState> getPodcastsSource() {
        return topicUpdates.observeOn(scheduler);
    }
}
