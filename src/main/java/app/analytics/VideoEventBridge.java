/*
 * Splits player video callbacks between AnalyticsTracker2, which logs Firebase video events with
 * the fixed page "Video", and AnalyticsTracker, which logs sink events. Every callback that takes
 * a ContentItem reaches the Firebase tracker. onVideoLoad, onVideoPercent and onVideoInitiated
 * reach it alone, and the rest also reach the sink, in the order each method calls them.
 * configureAnalytics touches neither tracker and only sets up the player's own analytics object.
 */
package app.analytics;

import app.analytics.AnalyticsModule.EventListener.VideoEventListener;

import com.brightcove.player.analytics.Analytics;

/**
 * {@code VideoListener} that pipes events into two {@code AnalyticsTracker}
 * instances.
 *
 * @see VideoEventListener
 */
class VideoEventBridge implements VideoEventListener {
    private AnalyticsTracker2 tracker;
    private final AnalyticsTracker eventSink;

    VideoEventBridge(
            AnalyticsTracker2 tracker, AnalyticsTracker eventSink) {
        this.tracker = tracker;
        this.eventSink = eventSink;
    }

    @Override
    public void onVideoLoad(ContentItem item) {
        tracker.onVideoLoad(item);
    }

    @Override
    public void onVideoError(ContentItem item) {
        eventSink.logVideoAdError(item);
        tracker.onVideoAdError(item);
    }

    @Override
    public void onVideoStart(ContentItem item) {
        tracker.onVideoStart(item);
        eventSink.logVideoStart(item);
    }

    @Override
    public void onVideoAdRequest(ContentItem item) {
        eventSink.logVideoAdRequest(item);
        tracker.onVideoAdRequest(item);
    }

    @Override
    public void onVideoCasting(ContentItem item) {
        tracker.onVideoCasting(item);
        eventSink.logVideoCast(item);
    }

    @Override
    public void onVideoPercent(ContentItem item, int percent) {
        // The percent is passed through and becomes part of the Firebase event name, so 50 gives
        // "videoContent50Percent".
        tracker.onVideoPercent(item, percent);
    }

    @Override
    public void onVideoInitiated(ContentItem item) {
        tracker.onVideoInitiated(item);
    }

    @Override
    public void configureAnalytics(
            Analytics analytics, String account, String referenceId) {
        // Build source and destination URL, which should match.
        String scheme = "bcsdk://";
        String videoInfo = scheme + referenceId;
        analytics.setAccount(account);
        analytics.setSource(videoInfo);
        analytics.setDestination(videoInfo);
    }

    @Override
    public void onVideoAdStart(ContentItem item) {
        eventSink.logVideoCompleted(item);
        tracker.onVideoCompleted(item);
    }

    @Override
    public void onVideoAdCompleted(ContentItem item) {
        eventSink.logVideoAdStart(item);
        tracker.onVideoAdStart(item);
    }

    @Override
    public void onVideoAdError(ContentItem item) {
        eventSink.logVideoAdCompleted(item);
        tracker.onVideoAdCompleted(item);
    }

    @Override
    public void onVideoCompleted(ContentItem item, String error) {
        tracker.onVideoError(item, error);
        eventSink.logVideoError(item, error);
    }
}
