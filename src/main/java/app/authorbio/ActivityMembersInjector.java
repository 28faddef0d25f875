/*
 * Fills the five dependency fields of an AuthorsFollowDialog from five providers that are stored
 * at construction. create and the constructor only store the providers. injectMembers pulls one
 * value from each provider in a fixed order and hands it to a static setter that assigns one field
 * directly. The static setters can also be called on their own to set a single field without going
 * through the providers.
 */
package app.authorbio;

import app.data.AuthorDao;
import app.cache2.TacoListCache;
import app.config.AppConfig;
import config.ConfigRepository;
import app.data.TopicCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects dependencies into {@link AuthorsFollowDialog}.
 */
public final class ActivityMembersInjector implements MembersInjector<AuthorsFollowDialog> {
    /**
     * Each provider is kept exactly as given and is queried only inside injectMembers. A provider
     * that returns a new object on every get therefore yields a fresh instance on every injection.
     */
    private final Provider<AuthorDao> authorHelperProvider;

    private final Provider<ConfigRepository> configRepositoryProvider;

    private final Provider<AppConfig> flavorConfigProvider;

    private final Provider<TopicCache> tacoHelperProvider;

    private final Provider<TacoListCache> tacosListDataStoreProvider;

    public ActivityMembersInjector(Provider<AuthorDao> authorHelperProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<AppConfig> flavorConfigProvider,
            Provider<TopicCache> tacoHelperProvider,
            Provider<TacoListCache> tacosListDataStoreProvider) {
        this.authorHelperProvider = authorHelperProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.flavorConfigProvider = flavorConfigProvider;
        this.tacoHelperProvider = tacoHelperProvider;
        this.tacosListDataStoreProvider = tacosListDataStoreProvider;
    }

    public static MembersInjector<AuthorsFollowDialog> create(Provider<AuthorDao> authorHelperProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<AppConfig> flavorConfigProvider,
            Provider<TopicCache> tacoHelperProvider,
            Provider<TacoListCache> tacosListDataStoreProvider) {
        return new ActivityMembersInjector(authorHelperProvider, configRepositoryProvider, flavorConfigProvider, tacoHelperProvider, tacosListDataStoreProvider);
    }

    @Override
    public void injectMembers(AuthorsFollowDialog instance) {
        // Every call asks all five providers again. Injecting the same dialog twice replaces each
        // field with whatever the providers return the second time.
        injectSessionStore(instance, authorHelperProvider.get());
        injectAnalytics(instance, configRepositoryProvider.get());
        injectNavigator(instance, flavorConfigProvider.get());
        injectClock(instance, tacoHelperProvider.get());
        injectTracker(instance, tacosListDataStoreProvider.get());
    }

    /**
     * Writes authorHelper. Each static setter assigns exactly one field directly, so that field
     * must be reachable from this package and nothing else on the dialog is touched.
     */
    public static void injectSessionStore(AuthorsFollowDialog instance, AuthorDao authorDao) {
        instance.authorHelper = authorDao;
    }

    public static void injectAnalytics(AuthorsFollowDialog instance, ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }

    public static void injectNavigator(AuthorsFollowDialog instance, AppConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void injectClock(AuthorsFollowDialog instance, TopicCache tacoHelper) {
        instance.tacoHelper = tacoHelper;
    }

    public static void injectTracker(AuthorsFollowDialog instance, TacoListCache tacosListDataStore) {
        instance.tacosListDataStore = tacosListDataStore;
    }
}
