/*
 * Runs the splash screen's startup sequence as one Completable: first the shared async setup, then
 * first-launch work, then account validation. The first-launch flag is read when setupFlow() is
 * called. It is cleared only after the whole chain completes, so an error or timeout leaves it set
 * and the first-launch work runs again on the next attempt.
 */
package com.solrodor.news.ui.splash

import app.analytics.AnalyticsModule
import androidx.lifecycle.ViewModel
import com.solrodor.news.CompletableHolder
import com.solrodor.news.utils.TacoNotificationSync
import common.SchedulerProvider
import config.ConfigRepository
import io.reactivex.Completable
import app.login.LoginController
import app.common.AppPreferences
import java.util.concurrent.TimeUnit

class SplashViewModel(
  private val asyncSetupCompletable: CompletableHolder,
  private val userPrefs: AppPreferences,
  private val account: LoginController,
  private val notificationsSubscriber: TacoNotificationSync,
  private val analyticsModule: AnalyticsModule,
  private val configRepository: ConfigRepository,
  private val schedulerProvider: SchedulerProvider
) : ViewModel() {

  /**
   * On a first launch, the config refresh must finish before topics are synced. On later launches
   * this step completes immediately.
   */
  private fun firstLaunchSetup(): Completable {
    return if (userPrefs.isFirstLaunch) {
      refreshConfig()
          .andThen(saveInitialTopicsCompletable())
    } else Completable.complete()
  }

  private fun refreshConfig(): Completable = configRepository.refresh()

  private fun saveInitialTopicsCompletable(): Completable = Completable.fromAction { notificationsSubscriber.syncTopics() }

  /**
   * Work runs on the IO scheduler. If the chain has not finished within 25 seconds, it fails with
   * a TimeoutException.
   */
  fun setupFlow(): Completable = asyncSetupCompletable.completable
      .andThen(firstLaunchSetup())
      .andThen(account.validate())
      .doOnComplete {
        if (userPrefs.isFirstLaunch) {
          userPrefs.markNotFirstLaunch()
        }
      }
      .doOnSubscribe { analyticsModule.whenSplashScreen().trackOpened() }
      .timeout(ONBOARDING_TIMEOUT_SECONDS, TimeUnit.SECONDS, schedulerProvider.computationScheduler())
      .subscribeOn(schedulerProvider.ioScheduler())

  companion object {
    private const val ONBOARDING_TIMEOUT_SECONDS = 25L
  }
}
