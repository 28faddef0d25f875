package com.solrodor.news.utils;

import app.articles.ArticleStore;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.cleandb.DbCleanupJob;
import app.topics.TopicSyncer;
import app.topics.TopicSyncManager;

import com.solrodor.news.CompletableHolder;

import common.SchedulerProvider;

import dagger.MembersInjector;

/**
 * Each setter assigns one package-private field of AppLaunchReceiver directly. These setters rely
 * on sharing its package, so making those fields private or renaming them breaks this class.
 */
public final class AppLaunchReceiverMembersInjector implements MembersInjector<AppLaunchReceiver> {
    public static void injectDatabaseCleaner(AppLaunchReceiver instance, ArticleStore databaseCleaner) {
        instance.databaseCleaner = databaseCleaner;
    }

    public static void injectAppSettings(AppLaunchReceiver instance, CompletableHolder appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectSettingsStore(AppLaunchReceiver instance, DbCleanupJob settingsStore) {
        instance.settingsStore = settingsStore;
    }

    public static void injectAuthorStore(AppLaunchReceiver instance, SchedulerProvider authorStore) {
        instance.authorStore = authorStore;
    }

    public static void injectUserRepository(AppLaunchReceiver instance, ArticleCache userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectArticleRepository(AppLaunchReceiver instance, TacoCache articleRepository) {
        instance.articleRepository = articleRepository;
    }

    public static void injectEventTracker(AppLaunchReceiver instance, TopicSyncer eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectPushTracker(AppLaunchReceiver instance, TopicSyncManager pushTracker) {
        instance.pushTracker = pushTracker;
    }
}
