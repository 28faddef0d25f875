package app.analytics;

import app.analytics.AnalyticsModule.PlayerStateListener;

/**
 * Translates {@link PlayerStateListener} events into {@link AnalyticsTracker} events.
 */
public class PlayerStateRelay
        implements PlayerStateListener {
    private final AnalyticsTracker eventSink;

    /**
     * Holds no state. Each callback makes exactly one eventSink call and passes any argument
     * through unchanged.
     */
    public PlayerStateRelay(AnalyticsTracker eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onStart() {
        eventSink.logPodcastPlayerOpened();
    }

    @Override
    public void onStop() {
        eventSink.logPodcastCompleted();
    }

    @Override
    public void onMuteChanged(boolean muted) {
        eventSink.logPodcastStarted(muted);
    }

    @Override
    public void onComplete() {
        eventSink.logPodcastSeek();
    }

    @Override
    public void onSeek(int position) {
        eventSink.logPodcastPaused(position);
    }

    @Override
    public void onBuffer() {
        eventSink.logPodcastSkipNext();
    }

    @Override
    public void onError() {
        eventSink.logPodcastSkipPrevious();
    }
}
