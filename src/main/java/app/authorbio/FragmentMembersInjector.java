/*
 * Assigns six dependencies into an AuthorBioDialog, each taken from its own provider. The
 * constructor and create only store the providers. injectMembers reads each provider once per call
 * and passes the value to a static setter that writes one field. The first five setters have the
 * same names and targets as those in ActivityMembersInjector. The sixth, injectSettingsStore, adds
 * an ArticleStore stored in updateManager.
 */
package app.authorbio;

import app.data.AuthorDao;
import app.cache2.TacoListCache;
import app.config.AppConfig;
import app.data.TopicCache;
import config.ConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import articles.ArticleStore;

/**
 * Injects dependencies into {@link AuthorBioDialog}.
 */
public final class FragmentMembersInjector implements MembersInjector<AuthorBioDialog> {
    private final Provider<AuthorDao> authorHelperProvider;

    private final Provider<ConfigRepository> configRepositoryProvider;

    private final Provider<AppConfig> flavorConfigProvider;

    private final Provider<TopicCache> tacoHelperProvider;

    private final Provider<TacoListCache> tacosListDataStoreProvider;

    /**
     * The only provider with no counterpart in ActivityMembersInjector. It supplies the
     * ArticleStore that injectSettingsStore writes.
     */
    private final Provider<ArticleStore> updateManagerProvider;

    public FragmentMembersInjector(Provider<AuthorDao> authorHelperProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<AppConfig> flavorConfigProvider,
            Provider<TopicCache> tacoHelperProvider,
            Provider<TacoListCache> tacosListDataStoreProvider,
            Provider<ArticleStore> updateManagerProvider) {
        this.authorHelperProvider = authorHelperProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.flavorConfigProvider = flavorConfigProvider;
        this.tacoHelperProvider = tacoHelperProvider;
        this.tacosListDataStoreProvider = tacosListDataStoreProvider;
        this.updateManagerProvider = updateManagerProvider;
    }

    public static MembersInjector<AuthorBioDialog> create(Provider<AuthorDao> authorHelperProvider,
            Provider<ConfigRepository> configRepositoryProvider,
            Provider<AppConfig> flavorConfigProvider,
            Provider<TopicCache> tacoHelperProvider,
            Provider<TacoListCache> tacosListDataStoreProvider,
            Provider<ArticleStore> updateManagerProvider) {
        return new FragmentMembersInjector(authorHelperProvider, configRepositoryProvider, flavorConfigProvider, tacoHelperProvider, tacosListDataStoreProvider, updateManagerProvider);
    }

    /**
     * Fetches and assigns in a fixed order: authorHelper, configRepository, flavorConfig,
     * tacoHelper, tacosListDataStore, then updateManager. If a provider throws, the fields earlier
     * in that order are already set and the later ones keep their old values.
     */
    @Override
    public void injectMembers(AuthorBioDialog instance) {
        injectSessionStore(instance, authorHelperProvider.get());
        injectAnalytics(instance, configRepositoryProvider.get());
        injectNavigator(instance, flavorConfigProvider.get());
        injectClock(instance, tacoHelperProvider.get());
        injectTracker(instance, tacosListDataStoreProvider.get());
        // Runs last, so updateManager is filled only after the other five fields have been
        // assigned.
        injectSettingsStore(instance, updateManagerProvider.get());
    }

    public static void injectSessionStore(AuthorBioDialog instance, AuthorDao authorDao) {
        instance.authorHelper = authorDao;
    }

    public static void injectAnalytics(AuthorBioDialog instance, ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }

    public static void injectNavigator(AuthorBioDialog instance, AppConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void injectClock(AuthorBioDialog instance, TopicCache tacoHelper) {
        instance.tacoHelper = tacoHelper;
    }

    public static void injectTracker(AuthorBioDialog instance, TacoListCache tacosListDataStore) {
        instance.tacosListDataStore = tacosListDataStore;
    }

    /**
     * Writes updateManager directly. Calling this alone changes only that field and never touches
     * the providers.
     */
    public static void injectSettingsStore(AuthorBioDialog instance, ArticleStore updateManager) {
        instance.updateManager = updateManager;
    }
}
