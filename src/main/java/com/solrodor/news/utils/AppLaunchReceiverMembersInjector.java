/*
 * Dagger members injector for AppLaunchReceiver. It keeps one Provider per injected field. When
 * injectMembers runs, it takes an instance from each provider and writes it into the receiver
 * field of the same name through the matching static inject method. create is the factory form of
 * the constructor. Whether each get() yields a new or a shared object depends on the provider's
 * binding, not on this class.
 */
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

import javax.inject.Provider;

public final class AppLaunchReceiverMembersInjector implements MembersInjector<AppLaunchReceiver> {
    /**
     * Providers are stored rather than resolved, so no dependency is created until injectMembers
     * is called.
     */
    private final Provider<CompletableHolder> appSettingsProvider;

    private final Provider<DbCleanupJob> settingsStoreProvider;

    private final Provider<ArticleCache> userRepositoryProvider;

    private final Provider<ArticleStore> databaseCleanerProvider;

    private final Provider<TacoCache> articleRepositoryProvider;

    private final Provider<TopicSyncer> eventTrackerProvider;

    private final Provider<TopicSyncManager> pushTrackerProvider;

    private final Provider<SchedulerProvider> authorStoreProvider;

    /**
     * All eight provider types are distinct, so passing the arguments in the wrong order fails to
     * compile instead of swapping fields silently.
     */
    public AppLaunchReceiverMembersInjector(Provider<CompletableHolder> appSettingsProvider,
            Provider<DbCleanupJob> settingsStoreProvider, Provider<ArticleCache> userRepositoryProvider,
            Provider<ArticleStore> databaseCleanerProvider, Provider<TacoCache> articleRepositoryProvider,
            Provider<TopicSyncer> eventTrackerProvider, Provider<TopicSyncManager> pushTrackerProvider,
            Provider<SchedulerProvider> authorStoreProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.databaseCleanerProvider = databaseCleanerProvider;
        this.articleRepositoryProvider = articleRepositoryProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.pushTrackerProvider = pushTrackerProvider;
        this.authorStoreProvider = authorStoreProvider;
    }

    public static MembersInjector<AppLaunchReceiver> create(Provider<CompletableHolder> appSettingsProvider,
            Provider<DbCleanupJob> settingsStoreProvider, Provider<ArticleCache> userRepositoryProvider,
            Provider<ArticleStore> databaseCleanerProvider, Provider<TacoCache> articleRepositoryProvider,
            Provider<TopicSyncer> eventTrackerProvider, Provider<TopicSyncManager> pushTrackerProvider,
            Provider<SchedulerProvider> authorStoreProvider) {
        // Returns the same injector the constructor would build, typed as the MembersInjector
        // interface.
        return new AppLaunchReceiverMembersInjector(appSettingsProvider, settingsStoreProvider,
                userRepositoryProvider, databaseCleanerProvider, articleRepositoryProvider,
                eventTrackerProvider, pushTrackerProvider, authorStoreProvider);
    }

    @Override
    public void injectMembers(AppLaunchReceiver instance) {
        // get() is called once per field on every injection, in this fixed order. The assignments
        // do not depend on each other.
        injectAppSettings(instance, appSettingsProvider.get());
        injectSettingsStore(instance, settingsStoreProvider.get());
        injectUserRepository(instance, userRepositoryProvider.get());
        injectDatabaseCleaner(instance, databaseCleanerProvider.get());
        injectArticleRepository(instance, articleRepositoryProvider.get());
        injectEventTracker(instance, eventTrackerProvider.get());
        injectPushTracker(instance, pushTrackerProvider.get());
        injectAuthorStore(instance, authorStoreProvider.get());
    }

    /**
     * Each static inject method writes one field directly, which requires the receiver's fields to
     * be non-private and non-final. Component code can also call these methods one by one without
     * a providers instance.
     */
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
