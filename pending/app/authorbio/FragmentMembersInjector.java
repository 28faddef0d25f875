package app.authorbio;

import app.data.AuthorDao;
import app.cache2.TacoListCache;
import app.config.AppConfig;
import app.data.TopicCache;
import config.ConfigRepository;

import dagger.MembersInjector;

import articles.ArticleStore;

/**
 * Injects dependencies into {@link AuthorBioDialog}.
 */
public final class FragmentMembersInjector implements MembersInjector<AuthorBioDialog> {
    /**
     * Each setter writes a field directly with no null check, so null is stored as given. The
     * fields must stay reachable from app.authorbio.
     */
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
     * Sets updateManager. ActivityMembersInjector has no counterpart to this setter.
     */
    public static void injectSettingsStore(AuthorBioDialog instance, ArticleStore updateManager) {
        instance.updateManager = updateManager;
    }
}
