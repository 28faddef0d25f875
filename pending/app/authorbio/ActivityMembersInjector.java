package app.authorbio;

import app.data.AuthorDao;
import app.cache2.TacoListCache;
import app.config.AppConfig;
import config.ConfigRepository;
import app.data.TopicCache;

import dagger.MembersInjector;

/**
 * Injects dependencies into {@link AuthorsFollowDialog}.
 */
public final class ActivityMembersInjector implements MembersInjector<AuthorsFollowDialog> {
    /**
     * Assigns the field directly and accepts null, so authorHelper must stay visible within
     * app.authorbio.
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

    /**
     * There are five setters here. Unlike AuthorBioDialog, AuthorsFollowDialog gets no
     * updateManager.
     */
    public static void injectTracker(AuthorsFollowDialog instance, TacoListCache tacosListDataStore) {
        instance.tacosListDataStore = tacosListDataStore;
    }
}
