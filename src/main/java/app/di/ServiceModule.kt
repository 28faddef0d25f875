/*
 * Supplies a new default scheduler provider on each call.
 */
package app.di

import common.SchedulerProvider

object ServiceModule {
    fun provideServiceBuilder(): SchedulerProvider {
        return SchedulerProvider.DefaultSchedulerProvider()
    }
}
