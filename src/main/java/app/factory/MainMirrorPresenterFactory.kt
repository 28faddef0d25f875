/*
 * Builds a MainMirrorActivityController by handing every collaborator straight to its constructor,
 * in the same order, with no defaults or wrapping. The Context is cast to MainMirrorActivity, so
 * callers must pass that activity itself; any other Context fails with a ClassCastException.
 */
package app.factory

import android.content.Context
import app.analytics.AnalyticsModule
import appupdate.AppUpdater
import articles.ArticleStore
import app.common.AppPreferences
import app.config.AppConfig
import app.config.ConnectivityChecker
import app.consent.ConsentManager
import app.sso2.SsoProvider
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivityController
import common.SchedulerProvider

object MainMirrorPresenterFactory {

    fun createPresenter(
            context: Context,
            analyticsModule: AnalyticsModule,
            inAppUpdates: AppUpdater,
            schedulerProvider: SchedulerProvider,
            networkChecker: ConnectivityChecker,
            ssoProvider: SsoProvider,
            updateManager: ArticleStore,
            userPrefManager: AppPreferences,
            flavorConfig: AppConfig,
            cmpManager: ConsentManager
    ): MainMirrorActivityController {
        // Each call builds a new controller and nothing is cached, so every caller gets its own
        // instance.
        return MainMirrorActivityController(
                context as MainMirrorActivity,
                analyticsModule,
                inAppUpdates,
                schedulerProvider,
                networkChecker,
                ssoProvider,
                updateManager,
                userPrefManager,
                flavorConfig,
                cmpManager)
    }
}
