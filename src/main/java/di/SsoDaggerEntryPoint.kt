/*
 * Lets classes outside Hilt injection pull the sign-in collaborators from the singleton component,
 * through Hilt's EntryPoints on the application context.
 */
package di

import app.analytics.AnalyticsTracker
import app.auth.ConsentRepository
import app.auth.UserStorage
import app.login.LoginController
import app.login.SsoConfig
import app.login.SsoService
import auth.register.LoginRadiusErrorMapper
import common.SchedulerProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the sign-in screens and view models that Hilt does not inject take from the app component.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SsoDaggerEntryPoint {
    fun ssoManager(): LoginController
    fun ssoService(): SsoService
    /**
     * errorHandler and errorMapper request the same type, as do dispatchers and schedulerProvider,
     * so each pair resolves to one binding.
     */
    fun errorHandler(): LoginRadiusErrorMapper
    fun errorMapper(): LoginRadiusErrorMapper
    fun dispatchers(): SchedulerProvider
    fun schedulerProvider(): SchedulerProvider
    fun ssoConfig(): SsoConfig
    fun consentRepository(): ConsentRepository
    fun userStore(): UserStorage
    fun tracker(): AnalyticsTracker
}
