/*
 * Declares a package-private class built from an AnalyticsTracker and an AnalyticsTracker2.
 */
package app.analytics;

class PlayerHolder {

    PlayerHolder(AnalyticsTracker firebase, AnalyticsTracker2 adobe) {
    }
}
