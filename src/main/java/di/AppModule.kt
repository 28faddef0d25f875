/*
 * Creates app-wide objects by hand: an article store over the mirror database, a timing logger
 * picked by build type, and the database helper. No instance is cached here, so each call builds
 * new ones.
 */
package di

import android.content.Context
import app.articles.ArticleContentStore
import app.articles.ArticleStore
import app.cache2.MirrorDatabaseHelper as DatabaseHelper
import app.cache2.R
import app.config.AppInfo
import app.config.Logger
import com.squareup.moshi.Moshi
import com.alsazo.remote.util.RemoteImageAlternatesUtil
import common.TimestampFormatter
import timing.TimingLogger

object AppModule {
    /**
     * The express domain is read from string resources and passed to the content store along with
     * its own formatter.
     */
    fun provideArticleStore(context: Context, databaseHelper: DatabaseHelper, remoteImageAlternatesUtil: RemoteImageAlternatesUtil, moshi: Moshi): ArticleStore {
        val timestampFormatter = TimestampFormatter()
        val expressDomain = context.getString(R.string.express_domain)
        return ArticleContentStore(timestampFormatter, databaseHelper, remoteImageAlternatesUtil, moshi, expressDomain)
    }

    /**
     * An isDebug of true gives the debug logger, and false gives the release one.
     */
    fun provideMetricsPrinter(appInfo: AppInfo): TimingLogger =
            if (appInfo.isDebug) TimingLogger.Debug() else TimingLogger.Release()
    fun provideDatabaseHelper(context: Context, crashlyticsLogger: Logger): DatabaseHelper {
        return DatabaseHelper(context, crashlyticsLogger)
    }
}
