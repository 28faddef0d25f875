package config

import app.cache2.EditionCache
import app.cache2.MirrorDatabaseHelper
import app.cache2.TacoListCache
import app.data.OnboardingDao
import app.data.TopicCache
import articles.ArticleStore as UpdateManager
import com.alsazo.remote.model.ConfigResponse
import configuration.ConfigurationStorage
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.Completable
import onboarding.OnboardingTopics

/**
 * The update manager syncs through ConfigLoader, which takes this repository, so it is taken
 * lazily.
 */
class ConfigRepositoryImpl(
        private val updateManager: Lazy<UpdateManager>,
        private val onBoardingDataStore: EditionCache,
        val configurationStorage: ConfigurationStorage,
        private val databaseHelper: MirrorDatabaseHelper,
        private val onboardingDao: OnboardingDao,
        private val topicCache: TopicCache,
        private val tacoListCache: TacoListCache
) : ConfigRepository {
    override fun observeObject(): Single<OnboardingTopics> {
        return onBoardingDataStore.editionSingle
    }

    override fun observeApiUrl(): Single<String> {
        // The URL is read from configurationStorage inside the lambda, not passed in as an
        // already-read value.
        return Single.fromCallable { configurationStorage.listApiUrl }
    }

    override fun refresh(): Completable {
        // Refreshing is left entirely to UpdateManager.sync.
        return updateManager.get().sync()
    }

    override fun processConfig(config: ConfigResponse): Completable {
        return Completable.fromAction { saveConfig(config) }
    }

    /**
     * Groups and topics are written in one transaction: the config's groups replace the stored
     * ones, and its topics replace the stored config topics, keeping the user's selections and the
     * author and tag topics. The caches that read them are invalidated once it has committed.
     */
    private fun saveConfig(config: ConfigResponse) {
        val groups = config.groups.orEmpty()
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            onboardingDao.deleteAll(db)
            for (group in groups) {
                onboardingDao.insertGroup(db, group, isDeprecated(group))
            }
            topicCache.replaceTopics(db, groups.flatMap { group ->
                // The app has no Apboy edition, so each topic keeps its configured ad position.
                group.topics.orEmpty().map { TopicCache.topicFromConfig(group.key, it, false) }
            })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        configurationStorage.listApiUrl = config.listApiUrl
        onBoardingDataStore.invalidateAll()
        tacoListCache.invalidateAll()
    }

    /**
     * A group none of whose topics is still live is kept but no longer shown.
     */
    private fun isDeprecated(group: ConfigResponse.GroupInfo): Boolean {
        return group.topics.orEmpty().all { it.deprecated }
    }
}
