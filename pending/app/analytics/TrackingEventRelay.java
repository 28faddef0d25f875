package app.analytics;

import app.analytics.AnalyticsModule.ControlListener;

/**
 * Translates {@link ControlListener} events into {@link AnalyticsTracker} events.
 */
public class TrackingEventRelay implements ControlListener {
    private final AnalyticsTracker eventSink;
    private final ChartbeatManager playbackReporter;

    /**
     * Both arguments are kept as given, and no callback checks them for null.
     */
    TrackingEventRelay(
            AnalyticsTracker eventSink, ChartbeatManager playbackReporter) {
        this.eventSink = eventSink;
        this.playbackReporter = playbackReporter;
    }

    @Override
    public void onTrackEvent(String articleId, String topicName) {
        eventSink.logBookmarksTagClicked(articleId, topicName);
    }

    @Override
    public void onTrackValue(String articleId, String topicName) {
        eventSink.logBookmarksTagByMistake(articleId, topicName);
    }

    @Override
    public void onTrackPair(String articleId, String topicName) {
        eventSink.logBookmarkRemovedFromTopic(articleId, topicName);
    }

    @Override
    public void onTrackNone() {
        eventSink.logBookmarksOpenedBottomNav();
    }

    @Override
    public void onTrackStart(String articleId) {
        eventSink.logBookmarksTeaserClick(articleId);
    }

    @Override
    public void onTrackStop(String articleId) {
        eventSink.logBookmarkRemovedFromList(articleId);
    }

    @Override
    public void onTrackProgress(int progress) {
        // The only callback that also reaches playbackReporter. The rest go to eventSink alone.
        eventSink.logBookmarksOpened(progress);
        playbackReporter.trackBookmarksOpened();
    }

    @Override
    public void onTrackSeek(String articleId) {
        eventSink.logBookmarkAddedFromArticle(articleId);
    }

    @Override
    public void onTrackBuffer(String articleId) {
        eventSink.logBookmarkUndoOnList(articleId);
    }

    @Override
    public void onTrackError(String articleId) {
        eventSink.logBookmarkRemovedFromArticle(articleId);
    }

    @Override
    public void onTrackMeta(String articleId, String topicName) {
        eventSink.logBookmarkAddedFromTopic(articleId, topicName);
    }
}
