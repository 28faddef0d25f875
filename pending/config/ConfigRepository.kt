package config

import io.reactivex.c0_2
import io.reactivex.c_2
import onboarding.OnboardingTopics

/**
 * Object and API URL are exposed as streams; refreshing is a separate call.
 */
interface ConfigRepository {
    fun observeObject(): c0_2<OnboardingTopics>
    fun observeApiUrl(): c0_2<String>
    fun refresh(): c_2
}
