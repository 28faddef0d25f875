/*
 * Forwards landing-screen callbacks to two trackers. trackScreen logs two AnalyticsTracker2 page
 * events and then the sink's main-menu-opened event, and track passes a deep-link menu title to
 * the sink. Instances come only from Builder, which passes along whatever was set, null included.
 */
package app.analytics;

import app.analytics.AnalyticsModule.LandingListener;

/**
 * Forwards landing events to the trackers.
 */
class LandingPageListener implements LandingListener {
    private AnalyticsTracker2 tracker;
    private final AnalyticsTracker eventSink;

    @Override
    public void trackScreen() {
        // The order matters: the channel landing event then reports "Initial Load Menu" as its
        // previous page.
        tracker.onInitialLoadMenu();
        tracker.onChannelLandingPage();
        eventSink.logMainMenuOpened();
    }

    @Override
    public void trackAppLaunch() {

    }

    @Override
    public void track(String mainMenuTitle) {
        eventSink.logMainMenuOpenDeepLink(mainMenuTitle);
    }

    private LandingPageListener(AnalyticsTracker2 tracker, AnalyticsTracker eventSink) {
        this.tracker = tracker;
        this.eventSink = eventSink;
    }

    /** Builds the listener. */
    public static class Builder {
        private AnalyticsTracker2 tracker;
        private AnalyticsTracker eventSink;

        /** Builds the listener. */
        public LandingPageListener build() {
            return new LandingPageListener(tracker, eventSink);
        }

        /** Sets the event sink. */
        public Builder setEventSink(AnalyticsTracker eventSink) {
            this.eventSink = eventSink;
            return this;
        }

        /** Sets the event tracker. */
        public Builder setTracker(AnalyticsTracker2 tracker) {
            this.tracker = tracker;
            return this;
        }
    }
}
