/*
 * Forwards the splash-screen opened callback to AnalyticsTracker2, which logs splash_screen_opened
 * and records "Splash Screen Opened" as the current page.
 */
package app.analytics;

import app.analytics.AnalyticsModule.SplashListener;

/**
 * Tracks the splash screen has appeared.
 */
class SplashEventListener
        implements SplashListener {
    private AnalyticsTracker2 tracker;

    SplashEventListener(AnalyticsTracker2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public void trackOpened() {
        tracker.onSplashScreenOpened();
    }
}
