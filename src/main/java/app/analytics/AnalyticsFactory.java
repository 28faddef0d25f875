package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Builds the analytics hub and the trackers behind it, whose constructors are package private.
 * One Firebase wrapper, one page tracker and one Chartbeat manager are shared by every listener.
 */
public final class AnalyticsFactory {

    private AnalyticsFactory() {
    }

    /**
     * Chartbeat is set up with config at once; the Firebase trackers are set up when the module's
     * configure runs, with the config handed to it. The listeners that no tracker here implements
     * come from the caller.
     */
    public static AnalyticsModule create(
            Context context,
            AnalyticsModule.Config config,
            AnalyticsModule.Analytics analytics,
            ActivityLifecycleTracker activityTracker,
            AnalyticsModule.SettingsListener settingsListener,
            AnalyticsModule.AppListener appListener,
            AnalyticsModule.EditListener editListener,
            AnalyticsModule.SsoAnalytics ssoAnalytics) {
        Context appContext = context.getApplicationContext();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(appContext);
        AnalyticsTracker eventSink = new AnalyticsTracker();
        AnalyticsTracker2 tracker = new AnalyticsTracker2();
        ChartbeatManager chartbeat = new ChartbeatManager(appContext, config);
        GoogleAnalyticsManager google = new GoogleAnalyticsManager(firebase);
        AnalyticsModule.EventListener eventListener = new PlayerEventRouter.Builder()
                .setTracker(tracker)
                .setEventSink(eventSink)
                .setPlaybackReporter(chartbeat)
                .build();
        return new AnalyticsModule(
                setupConfig -> eventSink.initAsync(appContext)
                        .andThen(tracker.setupAsync(setupConfig, firebase)),
                analytics,
                activityTracker,
                eventListener,
                eventSink::logArticleOpenDeepLink,
                eventSink::logEmbeddedContentOpen,
                new LandingPageListener.Builder().setTracker(tracker).setEventSink(eventSink).build(),
                new TopicTracker(eventSink, google, chartbeat),
                new TrackingEventRelay(eventSink, chartbeat),
                new TopicActionsTracker(eventSink, google, chartbeat),
                new NavigationTracker(eventSink),
                settingsListener,
                appListener,
                editListener,
                new SplashEventListener(tracker),
                new SessionEventsTracker(eventSink),
                new PlayerStateRelay(eventSink),
                new TopicSelectionTracker(eventSink),
                new ArticleActionsTracker(eventSink),
                ssoAnalytics);
    }
}
