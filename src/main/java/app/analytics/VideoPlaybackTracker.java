package app.analytics;

import app.analytics.AnalyticsModule.VideoTracker;

/**
 * Translates the JW Player screen's {@link VideoTracker} events into the Firebase video events of
 * {@link AnalyticsTracker2} and {@link AnalyticsTracker}, which carry the article and the video.
 * Ready, pause, seek, buffer and stop have no video event of their own and go out as custom events
 * with the topic name. What the reader does on the player (play, pause, seek) is a user
 * interaction for Chartbeat.
 */
class VideoPlaybackTracker implements VideoTracker {
    private final AnalyticsTracker2 tracker;
    private final AnalyticsTracker eventSink;
    private final ChartbeatManager playbackReporter;

    VideoPlaybackTracker(
            AnalyticsTracker2 tracker, AnalyticsTracker eventSink, ChartbeatManager playbackReporter) {
        this.tracker = tracker;
        this.eventSink = eventSink;
        this.playbackReporter = playbackReporter;
    }

    @Override
    public void trackVideoView(ContentItem item) {
        tracker.onVideoLoad(item);
    }

    @Override
    public void trackReady(ContentItem item) {
        eventSink.logCustomEvent(item.topicName, "apps_video_ready");
    }

    @Override
    public void trackFirstPlay(ContentItem item) {
        tracker.onVideoStart(item);
        eventSink.logVideoStart(item);
    }

    @Override
    public void trackPlay(ContentItem item) {
        tracker.onVideoInitiated(item);
        playbackReporter.trackUserInteraction();
    }

    @Override
    public void trackPause(ContentItem item) {
        eventSink.logCustomEvent(item.topicName, "apps_video_pause");
        playbackReporter.trackUserInteraction();
    }

    @Override
    public void trackSeek(ContentItem item) {
        eventSink.logCustomEvent(item.topicName, "apps_video_seek");
        playbackReporter.trackUserInteraction();
    }

    @Override
    public void trackBuffer(ContentItem item) {
        eventSink.logCustomEvent(item.topicName, "apps_video_buffer");
    }

    @Override
    public void trackProgress(ContentItem item, int progress) {
        tracker.onVideoPercent(item, progress);
    }

    @Override
    public void trackComplete(ContentItem item) {
        tracker.onVideoCompleted(item);
        eventSink.logVideoCompleted(item);
    }

    @Override
    public void trackStop(ContentItem item) {
        eventSink.logCustomEvent(item.topicName, "apps_video_stop");
    }

    @Override
    public void trackError(ContentItem item, String error) {
        tracker.onVideoError(item, error);
        eventSink.logVideoError(item, error);
    }
}
