package adsetup;

import android.content.Context;

import callbacks.Producer;
import common.SchedulerProvider;
import functional.Done;
import io.reactivex.Observable;
import logging.Logger;
import okhttp3.OkHttpClient;

/**
 * Sets up the advertising side once the app has started: the ad requests take the user id, the
 * login action, logout events, schedulers and HTTP client from the params given here.
 */
public final class ContentInitializer {

    private static volatile Params params;

    private ContentInitializer() {
    }

    /**
     * What the ads take from the app. The user id and the login action are producers, so they are
     * evaluated when an ad needs them, not here.
     */
    public static final class Params {
        private final Context context;
        private final boolean debug;
        private final SchedulerProvider schedulerProvider;
        private final Producer<String> userId;
        private final Producer<Done> login;
        private final Observable<Done> logoutEvents;
        private final OkHttpClient httpClient;

        public Params(Context context, boolean debug, SchedulerProvider schedulerProvider,
                      Producer<String> userId, Producer<Done> login, Observable<Done> logoutEvents,
                      OkHttpClient httpClient) {
            this.context = context.getApplicationContext();
            this.debug = debug;
            this.schedulerProvider = schedulerProvider;
            this.userId = userId;
            this.login = login;
            this.logoutEvents = logoutEvents;
            this.httpClient = httpClient;
        }

        public Context getContext() {
            return context;
        }

        public boolean isDebug() {
            return debug;
        }

        public SchedulerProvider getSchedulerProvider() {
            return schedulerProvider;
        }

        public Producer<String> getUserId() {
            return userId;
        }

        public Producer<Done> getLogin() {
            return login;
        }

        public Observable<Done> getLogoutEvents() {
            return logoutEvents;
        }

        public OkHttpClient getHttpClient() {
            return httpClient;
        }
    }

    /** A later call replaces the earlier params. */
    public static void initialize(Params p) {
        params = p;
        Logger.log("Ads initialised (debug=%s).", p.isDebug());
    }

    /** Null until initialize has run. */
    public static Params getParams() {
        return params;
    }
}
