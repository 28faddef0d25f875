/*
 * Relays bookmark and bookmark-topic callbacks from ControlListener to an AnalyticsTracker, each
 * callback passing its article id, topic name or count to one sink method. Only onBookmarkCount
 * also notifies ChartbeatManager. The class holds no state beyond the two receivers passed to its
 * package-private constructor.
 */
package app.analytics;

import app.analytics.AnalyticsModule.ControlListener;

/**
 * Translates {@link ControlListener} events into {@link AnalyticsTracker} events.
 */
public class TrackingEventRelay implements ControlListener {
    private final AnalyticsTracker eventSink;
    private final ChartbeatManager playbackReporter;

    /**
     * Package-private, so only code in app.analytics can create it even though the class is
     * public.
     */
    TrackingEventRelay(
            AnalyticsTracker eventSink, ChartbeatManager playbackReporter) {
        this.eventSink = eventSink;
        this.playbackReporter = playbackReporter;
    }

    @Override
    public void trackTagClicked(String articleId, String topicName) {
        eventSink.logBookmarksTagClicked(articleId, topicName);
    }

    @Override
    public void trackArticleClick(String articleId, String topicName) {
        eventSink.logBookmarksTagByMistake(articleId, topicName);
    }

    @Override
    public void trackBookmarkRemoved(String articleId, String topicName) {
        eventSink.logBookmarkRemovedFromTopic(articleId, topicName);
    }

    @Override
    public void trackScreen() {
        eventSink.logBookmarksOpenedBottomNav();
    }

    @Override
    public void trackArticleOpened(String articleId) {
        eventSink.logBookmarksTeaserClick(articleId);
    }

    @Override
    public void trackRemovedFromBookmarksList(String articleId) {
        eventSink.logBookmarkRemovedFromList(articleId);
    }

    @Override
    public void onBookmarkCount(int progress) {
        // The count goes to the sink as the bookmarks-opened value, and the ChartbeatManager is
        // then told that bookmarks were opened, without the count.
        eventSink.logBookmarksOpened(progress);
        playbackReporter.trackBookmarksOpened();
    }

    @Override
    public void trackAddedFromArticle(String articleId) {
        eventSink.logBookmarkAddedFromArticle(articleId);
    }

    @Override
    public void trackUndoActionOnList(String articleId) {
        eventSink.logBookmarkUndoOnList(articleId);
    }

    @Override
    public void trackRemovedFromArticle(String articleId) {
        eventSink.logBookmarkRemovedFromArticle(articleId);
    }

    @Override
    public void trackBookmarkAdded(String articleId, String topicName) {
        eventSink.logBookmarkAddedFromTopic(articleId, topicName);
    }
}
