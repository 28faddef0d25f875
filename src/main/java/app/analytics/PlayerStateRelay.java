/*
 * Relays podcast player state callbacks to an AnalyticsTracker. Each callback calls exactly one
 * sink method and passes along the muted flag or the seek position where the listener supplies
 * one. It keeps no state of its own beyond the sink given at construction.
 */
package app.analytics;

import app.analytics.AnalyticsModule.PlayerStateListener;

/**
 * Translates {@link PlayerStateListener} events into {@link AnalyticsTracker} events.
 */
public class PlayerStateRelay
        implements PlayerStateListener {
    private final AnalyticsTracker eventSink;

    public PlayerStateRelay(AnalyticsTracker eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void play() {
        eventSink.logPodcastPlayerOpened();
    }

    @Override
    public void stop() {
        eventSink.logPodcastCompleted();
    }

    @Override
    public void setMuted(boolean muted) {
        eventSink.logPodcastStarted(muted);
    }

    @Override
    public void pause() {
        eventSink.logPodcastSeek();
    }

    @Override
    public void seekTo(int position) {
        eventSink.logPodcastPaused(position);
    }

    @Override
    public void skipNext() {
        eventSink.logPodcastSkipNext();
    }

    @Override
    public void skipPrevious() {
        eventSink.logPodcastSkipPrevious();
    }
}
