/*
 * Broadcast receiver whose fields are injected on the first delivery. It reacts only to the
 * clean-database action, by clearing stored articles and starting the splash screen in a new task.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.content.Intent;

import app.articles.ArticleStore;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.cleandb.DbCleanupJob;
import app.topics.TopicSyncer;
import app.topics.TopicSyncManager;

import com.solrodor.news.CompletableHolder;
import com.solrodor.news.ui.splash.SplashActivity;

import common.SchedulerProvider;
import timber.log.Timber;

public class AppLaunchReceiver extends InjectingReceiver {
    CompletableHolder appSettings;
    DbCleanupJob settingsStore;
    ArticleCache userRepository;
    ArticleStore databaseCleaner;
    TacoCache articleRepository;
    TopicSyncer eventTracker;
    TopicSyncManager pushTracker;
    SchedulerProvider authorStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive performs the one-time injection, so it must run before any injected
        // field such as databaseCleaner is used.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Timber.d("OnReceive: %s", action);
        if ("com.solrodor.news.CLEAN_DATABASE_ACTION".equals(action)) {
            databaseCleaner.clearArticles();
            Intent i = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed because a receiver's context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // The result code is set only for this action; any other action leaves it untouched.
            setResultCode(1);
        }
    }
}
