package config

import app.cache2.EditionCache
import configuration.ConfigurationStorage
import io.reactivex.Single
import io.reactivex.Completable
import onboarding.OnboardingTopics
import update.UpdateManager

class ConfigRepositoryImpl(
        private val updateManager: UpdateManager,
        private val onBoardingDataStore: EditionCache,
        val configurationStorage: ConfigurationStorage
) : ConfigRepository {
    override fun observeObject(): Single<OnboardingTopics> {
        return onBoardingDataStore.objectObservable
    }

    override fun observeApiUrl(): Single<String> {
        // The URL is read from configurationStorage inside the lambda, not passed in as an
        // already-read value.
        return Single.fromCallable { configurationStorage.listApiUrl }
    }

    override fun refresh(): Completable {
        // Refreshing is left entirely to UpdateManager.sync.
        return updateManager.sync()
    }
}
