/*
 * Factory functions for the advertising ID pieces. createIdClient and createRandomIdGenerator make
 * the two ID sources that createIdManager takes, along with preferences and a scheduler provider.
 * Every call builds a new instance and nothing is cached, so callers share an instance only by
 * passing it on.
 */
package app.di3

import app.adid.AdvertisingIdProvider
import app.common.AppPreferences
import com.solrodor.news.utils.AdvertisingIdHelper
import common.SchedulerProvider

/**
 * Provides the advertising ID components.
 */
object UtilsProvider {

    /**
     * Create the advertising ID client.
     */
    fun createIdClient(): AdvertisingIdProvider {
        return AdvertisingIdProvider.PlayServicesIdProvider()
    }

    /**
     * Create AdvertisingIdHelper.
     */
    fun createIdManager(
        idClient: AdvertisingIdProvider,
        randomId: AdvertisingIdHelper.IdProvider,
        userPrefManager: AppPreferences,
        schedulerProvider: SchedulerProvider
    ): AdvertisingIdHelper {
        return AdvertisingIdHelper(
            idClient,
            randomId,
            userPrefManager,
            schedulerProvider
        )
    }

    /**
     * Create the random ID provider (DefaultIdProvider).
     */
    fun createRandomIdGenerator(): AdvertisingIdHelper.IdProvider {
        return AdvertisingIdHelper.DefaultIdProvider()
    }
}
