package config

import app.cache2.EditionCache
import configuration.ConfigurationStorage
import io.reactivex.c0_2
import io.reactivex.c_2
import onboarding.OnboardingTopics
import update.UpdateManager

class ConfigRepositoryImpl(
        private val updateManager: UpdateManager,
        private val onBoardingDataStore: EditionCache,
        val configurationStorage: ConfigurationStorage
) : ConfigRepository {
    override fun observeObject(): c0_2<OnboardingTopics> {
        return onBoardingDataStore.objectObservable
    }

    override fun observeApiUrl(): c0_2<String> {
        // The URL is read from configurationStorage inside the lambda, not passed in as an
        // already-read value.
        return c0_2.v { configurationStorage.listApiUrl }
    }

    override fun refresh(): c_2 {
        // Refreshing is left entirely to UpdateManager.sync.
        return updateManager.sync()
    }
}
