/*
 * Routes article, share, push, author and scroll callbacks from the EventListener interface to up
 * to three receivers: AnalyticsTracker2 for Firebase page events, AnalyticsTracker for named sink
 * events, and ChartbeatManager for article and interaction tracking. Most callbacks map one-to-one
 * onto a sink method. trackArticleScreen, onShare, onShareAlternate and onVideoLoaded also reach
 * the Firebase tracker, and error sorts failures by status code before logging. Video callbacks go
 * to a VideoEventBridge that the constructor builds over the same tracker and sink.
 */
package app.analytics;

import app.analytics.AnalyticsModule.EventListener;
import app.analytics.AnalyticsModule.EventListener.VideoEventListener;
import app.analytics.AnalyticsModule.ScrollDepth;
import app.bundle.TimeFormatter;

import java.net.UnknownHostException;

import app.errors.ClientErrorException;
import app.errors.HttpErrorException;
import app.errors.HostUnreachableException;
import app.errors.SendException;
import app.errors.ServerErrorException;
import app.errors.UnknownErrorException;
import timber.log.Timber;

/**
 * The router that tracks events across several trackers.
 */
class PlayerEventRouter implements EventListener {
    private final AnalyticsTracker2 tracker;
    private final AnalyticsTracker eventSink;
    private final VideoEventListener videoListener;
    private final ChartbeatManager playbackReporter;
    /**
     * Created in the constructor; it turns the long published value of trackArticleScreen into the
     * date text that both trackers receive.
     */
    private final TimeFormatter timeFormatter;

    private void engage(String articleId, ScrollDepth depth) {
        // Each of the six depths maps to its own sink method; any other value, null included, logs
        // nothing.
        if (depth == ScrollDepth.SCROLL_NONE) {
            eventSink.logArticleScrolled0(articleId);
        } else if (depth == ScrollDepth.SCROLL_10_PERCENT) {
            eventSink.logArticleScrolled10(articleId);
        } else if (depth == ScrollDepth.SCROLL_25_PERCENT) {
            eventSink.logArticleScrolled25(articleId);
        } else if (depth == ScrollDepth.SCROLL_75_PERCENT) {
            eventSink.logArticleScrolled75(articleId);
        } else if (depth == ScrollDepth.SCROLL_90_PERCENT) {
            eventSink.logArticleScrolled90(articleId);
        } else if (depth == ScrollDepth.SCROLL_100_PERCENT) {
            eventSink.logArticleScrolled100(articleId);
        }
    }

    /**
     * Shared by onShareAlternate and onShare, each of which then logs its own sink event.
     */
    private void shareArticle() {
        tracker.onShareArticle();
    }

    @Override
    public void trackArticleClosed(String articleId) {
        playbackReporter.trackArticleClosed(articleId);
    }

    @Override
    public void onShareAlternate(String articleId) {
        shareArticle();
        eventSink.logArticleShareFromImage(articleId);
    }

    @Override
    public void trackTagClicked(String articleId, String title) {
        eventSink.logArticleTagClicked(articleId, title);
    }

    @Override
    public void trackDeepLink(String relatedStoryUrl) {
        eventSink.logArticleOpenDeepLink(relatedStoryUrl);
    }

    @Override
    public void reset() {
        playbackReporter.trackUserInteraction();
    }

    @Override
    public void deepLinkRedirect(String s, String message) {
        // The message is passed to Timber.e wrapped in a SendException, and to the sink together
        // with s.
        Timber.e(new SendException(message));
        eventSink.logArticlePushInvalidUrl(s, message);
    }

    @Override
    public void onPlayerReady() {
        eventSink.logArticleBannerLoaded();
    }

    @Override
    public VideoEventListener getVideoListener() {
        return videoListener;
    }

    @Override
    public void onPause() {
        eventSink.logArticleMpuClicked();
    }

    @Override
    public void onUnfollow(String s) {
        eventSink.logAuthorUnfollow(s);
    }

    @Override
    public void trackArticleScreen(
            String articleId,
            String headline,
            String authorName,
            long published,
            String hostWithPath,
            ScrollDepth scrollDepth,
            String tags) {
        // Formatted once, so the Firebase view and the sink open event carry the same date text.
        String publishDate = timeFormatter.format(published);
        // The Firebase view runs first and records the article's page name, and the scroll depth
        // is logged last.
        tracker.onArticleView(articleId, headline, authorName, publishDate, hostWithPath, tags);
        eventSink.logArticleOpen(headline, publishDate, hostWithPath);
        engage(articleId, scrollDepth);
    }

    @Override
    public void onResume() {
        eventSink.logTeadsAdLoaded();
    }

    @Override
    public void onStop() {
        eventSink.logArticleMpuLoaded();
    }

    @Override
    public void error(String s, Throwable throwable, Integer statusCode) {
        // With a status, 400 to 499 counts as a client error, 500 and up as a server error, and
        // anything else (for example 302 or 0) as a generic HTTP error; 404 logs a
        // ClientErrorException and logArticlePushError4xx.
        if (statusCode != null) {
            if (statusCode >= 400 && statusCode < 500) {
                Timber.e(new ClientErrorException(throwable));
                eventSink.logArticlePushError4xx(s);
            } else if (statusCode >= 500) {
                Timber.e(new ServerErrorException(throwable));
                eventSink.logArticlePushError5xx(s);
            } else {
                Timber.e(new HttpErrorException(throwable));
                eventSink.logArticlePushErrorHttp(s);
            }
        } else {
            // Without a status, only an UnknownHostException is treated as an unreachable host;
            // any other throwable, null included, counts as unknown.
            if (throwable instanceof UnknownHostException) {
                Timber.e(new HostUnreachableException(throwable));
                eventSink.logArticlePushUnknownHost(s);
            } else {
                Timber.e(new UnknownErrorException(throwable));
                eventSink.logArticlePushErrorUnknown(s);
            }
        }
    }

    @Override
    public void notFound(String s) {
        eventSink.logArticlePushOffline(s);
    }

    @Override
    public void onRefresh() {
        eventSink.logArticleBannerClicked();
    }

    @Override
    public void onFollow(String s) {
        eventSink.logAuthorFollow(s);
    }

    @Override
    public void onVideoLoaded(String url) {
        // The URL is logged as an in-app web view page on the Firebase side and as an external
        // link on the sink.
        tracker.onWebViewOpened(url);
        eventSink.logExternalLinkOpened(url);
    }

    @Override
    public void trackOpen(String articleId, String url) {
        // The reporter is given the article id, while the sink is given the URL.
        playbackReporter.trackPushNotification(articleId);
        eventSink.logArticlePushOpened(url);
    }

    @Override
    public void onAuthorTracked(String s) {
        eventSink.logAuthorDetailOpen(s);
    }

    @Override
    public void trackArticleOpened(String articleId, String firstTag, String primarySection, String url) {
        // Goes only to the ChartbeatManager; neither the sink nor the Firebase tracker is told.
        playbackReporter.trackArticleOpened(articleId, firstTag, primarySection, url);
    }

    @Override
    public void onDone() {
        eventSink.logTeadsAdDisplayed();
    }

    @Override
    public void onShare(String s) {
        shareArticle();
        eventSink.logArticleShare(s);
    }

    @Override
    public void onVideoView(String s) {
        eventSink.logTeadsError(s);
    }

    @Override
    public void onVideoMuted(String s) {
        eventSink.logEmbeddedContentOpen(s);
    }

    @Override
    public void onProgress(int i) {
        eventSink.logTeadsFailLoading(i);
    }

    @Override
    public void onEnd() {
        eventSink.logTeadsAdClicked();
    }

    @Override
    public void onScrollPercent(String s, int percent) {
        eventSink.logGalleryOpen(s, percent);
    }

    /** Builds the router. */
    public static class Builder {
        /**
         * Unset fields are passed to the constructor as null; the video listener and time
         * formatter have no setters because the constructor creates them.
         */
        private AnalyticsTracker2 tracker;
        private AnalyticsTracker eventSink;
        private ChartbeatManager playbackReporter;

        /** Build a new router. */
        public PlayerEventRouter build() {
            return new PlayerEventRouter(tracker, eventSink, playbackReporter);
        }

        Builder setPlaybackReporter(ChartbeatManager playbackReporter) {
            this.playbackReporter = playbackReporter;
            return this;
        }

        Builder setEventSink(AnalyticsTracker eventSink) {
            this.eventSink = eventSink;
            return this;
        }

        Builder setTracker(AnalyticsTracker2 tracker) {
            this.tracker = tracker;
            return this;
        }
    }

    private PlayerEventRouter(
            AnalyticsTracker2 tracker,
            AnalyticsTracker eventSink,
            ChartbeatManager playbackReporter) {
        this.tracker = tracker;
        this.eventSink = eventSink;
        this.playbackReporter = playbackReporter;
        // The bridge shares this router's tracker and sink, so video events reach the same
        // instances as article events.
        videoListener = new VideoEventBridge(tracker, eventSink);
        timeFormatter = new TimeFormatter();
    }
}
