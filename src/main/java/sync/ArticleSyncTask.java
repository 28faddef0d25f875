package sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.config.AppConfig;
import articles.ArticleStore;
import io.reactivex.Completable;
import logging.Logger;

/**
 * The background refresh at the end of the app's start: the article feed refreshes its cached
 * data, unless the app runs in offline mode or the device has no network.
 */
public class ArticleSyncTask {
    private final Context context;
    private final ArticleStore articleFeed;
    private final AppConfig appConfig;

    public ArticleSyncTask(Context context, ArticleStore articleFeed, AppConfig appConfig) {
        this.context = context;
        this.articleFeed = articleFeed;
        this.appConfig = appConfig;
    }

    /** Nothing runs before the returned Completable is subscribed. */
    public Completable build() {
        return Completable.fromAction(this::refresh);
    }

    private void refresh() {
        if (appConfig.isOfflineMode()) {
            Logger.log("Offline mode: background sync skipped.");
            return;
        }
        if (!isOnline()) {
            Logger.log("No network: background sync skipped.");
            return;
        }
        articleFeed.refresh();
    }

    private boolean isOnline() {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
