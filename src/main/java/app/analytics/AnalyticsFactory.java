package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;

/**
 * Builds the analytics hub and the trackers behind it, whose constructors are package private.
 * One Firebase wrapper, one page tracker and one Chartbeat manager are shared by every listener.
 */
public final class AnalyticsFactory {

    private AnalyticsFactory() {
    }

    /**
     * The module is created before the app has built its config: the Firebase trackers and
     * Chartbeat are set up when the module's configure runs, with the config handed to it. The
     * listeners that report to Chartbeat are built then too; until then their calls fail. The
     * listeners that no tracker here implements, and the app's one Firebase event sink (the
     * AnalyticsTracker the screens also take), come from the caller.
     */
    public static AnalyticsModule create(
            Context context,
            AnalyticsTracker eventSink,
            AnalyticsModule.Analytics analytics,
            ActivityLifecycleTracker activityTracker,
            AnalyticsModule.SettingsListener settingsListener,
            AnalyticsModule.AppListener appListener,
            AnalyticsModule.EditListener editListener,
            AnalyticsModule.SsoAnalytics ssoAnalytics) {
        Context appContext = context.getApplicationContext();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(appContext);
        AnalyticsTracker2 tracker = new AnalyticsTracker2();
        GoogleAnalyticsManager google = new GoogleAnalyticsManager(firebase);
        AtomicReference<AnalyticsModule.EventListener> eventListener = new AtomicReference<>();
        AtomicReference<AnalyticsModule.TopicListener> topicListener = new AtomicReference<>();
        AtomicReference<AnalyticsModule.ControlListener> controlListener = new AtomicReference<>();
        AtomicReference<AnalyticsModule.TopicActionListener> topicActionListener = new AtomicReference<>();
        AtomicReference<AnalyticsModule.VideoTracker> videoTracker = new AtomicReference<>();
        return new AnalyticsModule(
                setupConfig -> eventSink.initAsync(appContext)
                        .andThen(tracker.setupAsync(setupConfig, firebase))
                        .andThen(Completable.fromAction(() -> {
                            ChartbeatManager chartbeat = new ChartbeatManager(appContext, setupConfig);
                            eventListener.set(new PlayerEventRouter.Builder()
                                    .setTracker(tracker)
                                    .setEventSink(eventSink)
                                    .setPlaybackReporter(chartbeat)
                                    .build());
                            topicListener.set(new TopicTracker(eventSink, google, chartbeat));
                            controlListener.set(new TrackingEventRelay(eventSink, chartbeat));
                            topicActionListener.set(new TopicActionsTracker(eventSink, google, chartbeat));
                            videoTracker.set(new VideoPlaybackTracker(tracker, eventSink, chartbeat));
                        })),
                analytics,
                activityTracker,
                onceConfigured(AnalyticsModule.EventListener.class, eventListener),
                eventSink::logArticleOpenDeepLink,
                eventSink::logEmbeddedContentOpen,
                new LandingPageListener.Builder().setTracker(tracker).setEventSink(eventSink).build(),
                onceConfigured(AnalyticsModule.TopicListener.class, topicListener),
                onceConfigured(AnalyticsModule.ControlListener.class, controlListener),
                onceConfigured(AnalyticsModule.TopicActionListener.class, topicActionListener),
                new NavigationTracker(eventSink),
                settingsListener,
                appListener,
                editListener,
                new SplashEventListener(tracker),
                new SessionEventsTracker(eventSink),
                new PlayerStateRelay(eventSink),
                new TopicSelectionTracker(eventSink),
                new ArticleActionsTracker(eventSink),
                ssoAnalytics,
                onceConfigured(AnalyticsModule.VideoTracker.class, videoTracker));
    }

    /** A listener of the given type that passes every call to the one configure has built. */
    private static <T> T onceConfigured(Class<T> type, AtomicReference<T> configured) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    T listener = configured.get();
                    if (listener == null) {
                        throw new IllegalStateException(type.getSimpleName() + " used before AnalyticsModule.configure");
                    }
                    try {
                        return method.invoke(listener, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}
