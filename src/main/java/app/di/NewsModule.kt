/*
 * Supplies the app configuration, backed by AppResourceConfig over the Context.
 */
package app.di

import android.content.Context
import app.config.AppConfig
import com.solrodor.news.AppResourceConfig

object NewsModule {
    fun provideNewsService(context: Context): AppConfig {
        return AppResourceConfig(context)
    }
}
