/*
 * Factory functions that build app-wide dependencies from an Android Context: app metadata, a
 * logger, the device form factor, a JSON parser and a connectivity checker. Each call creates a
 * new instance and nothing is cached, so a caller that needs a single shared instance must keep
 * it.
 */
package app.di

import android.content.Context
import app.config.AppInfo
import app.config.ConnectivityChecker
import app.config.ContextHelper
import app.config.DeviceInfo
import app.config.Logger
import com.coventry.telegraph.BuildConfig
import com.coventry.telegraph.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi

object AppModule {

    /**
     * Sends every logging call to the Firebase Crashlytics singleton. Both key-value methods set
     * custom keys on crash reports, so a repeated key replaces its earlier value.
     */
    internal class CrashlyticsLogger : Logger {
        override fun logWithLevel(
            key: String,
            value: Int
        ) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }

        override fun logError(throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

        override fun logKeyValue(key: String, value: String) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }

        override fun log(message: String) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }

    fun provideAppConfig(context: Context): AppInfo {
        return AppInfo(
            com.solrodor.news.utils.AppInfo.getVersionCode(),
            com.solrodor.news.utils.AppInfo.getAppVersionName(),
            if (BuildConfig.BASE_URL.isEmpty()) context.getString(R.string.base_url)
            else BuildConfig.BASE_URL,
            false
        )
    }

    fun provideLogger(): Logger {
        return CrashlyticsLogger()
    }

    fun provideTabletInfo(context: Context): DeviceInfo {
        val isTablet = context.resources.getBoolean(R.bool.is_tablet)
        return DeviceInfo(isTablet)
    }

    fun provideMoshi(): Moshi {
        return Moshi.Builder().build()
    }

    fun provideContextHelper(context: Context): ConnectivityChecker {
        return ContextHelper(context)
    }
}
