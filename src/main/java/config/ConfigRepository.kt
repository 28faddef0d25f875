package config

import com.alsazo.remote.model.ConfigResponse
import io.reactivex.Single
import io.reactivex.Completable
import onboarding.OnboardingTopics

/**
 * Object and API URL are exposed as streams; refreshing is a separate call.
 */
interface ConfigRepository {
    fun observeObject(): Single<OnboardingTopics>
    fun observeApiUrl(): Single<String>
    fun refresh(): Completable

    /**
     * Stores a fetched config: its groups and their topics, and the list API URL.
     */
    fun processConfig(config: ConfigResponse): Completable
}
