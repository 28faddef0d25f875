/*
 * Builds the SplashViewModel for ViewModelProvider, pulling its dependencies from two places. A
 * Hilt entry point supplies the setup completable and the config repository. Everything else is
 * looked up by class in the application's daggerComponents graph, which requires the stored
 * context to be a MirrorApp. Callers reach the factory through its companion, which hands the
 * private constructor to SingletonHolder.
 */
package com.solrodor.news.utils

import app.analytics.AnalyticsModule
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.cache2.TacoListCache
import com.solrodor.news.CompletableHolder
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.splash.SplashViewModel
import com.jaltevio.notifications.NotificationsManager
import config.ConfigRepository
import common.SchedulerProvider
import common.SingletonHolder
import app.common.AppPreferences as UserPrefManager
import app.sso2.SsoProvider
import dagger.hilt.android.EntryPointAccessors

class SplashViewModelFactory private constructor(private val applicationContext: Context) : ViewModelProvider.Factory {

    companion object : SingletonHolder<SplashViewModelFactory, Context>(::SplashViewModelFactory)

    interface DaggerEntryPoint {
        fun getAppComponent(): CompletableHolder
        fun getAppConfig(): ConfigRepository
    }

    /**
     * The cast throws ClassCastException if the context is not a MirrorApp; it runs when
     * objectGraph is first read.
     */
    private val mirrorApp get() = applicationContext as MirrorApp
    /**
     * Resolved once, on the first create, and reused for every later call.
     */
    private val objectGraph by lazy { mirrorApp.daggerComponents }


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only SplashViewModel is supported; the unchecked cast holds because the class was just
        // compared.
        return if (modelClass == SplashViewModel::class.java) {
            createSplashViewModel() as T
        } else {
            throw IllegalArgumentException("Unknown model class $modelClass")
        }
    }

    private fun createSplashViewModel(): SplashViewModel {
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, DaggerEntryPoint::class.java)

        val tacoListCache = objectGraph.get(TacoListCache::class.java)
        val notificationsManager = objectGraph.get(NotificationsManager::class.java)
        val schedulerProvider = objectGraph.get(SchedulerProvider::class.java)
        val ssoService = objectGraph.get(SsoProvider::class.java).service
        val appComponent = entryPoint.getAppComponent()
        val userPreferences = objectGraph.get(UserPrefManager::class.java)
        // A new TacoNotificationSync is built on each call from the notifications manager and the
        // taco list cache, and is passed in as the notifications subscriber.
        val tacoNotificationSync = TacoNotificationSync(notificationsManager, tacoListCache)
        val analytics = objectGraph.get(AnalyticsModule::class.java)
        val appConfig = entryPoint.getAppConfig()

        return SplashViewModel(
            asyncSetupCompletable = appComponent,
            userPrefs = userPreferences,
            account = ssoService,
            notificationsSubscriber = tacoNotificationSync,
            analyticsModule = analytics,
            configRepository = appConfig,
            schedulerProvider = schedulerProvider

        )
    }
}
