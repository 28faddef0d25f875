package injection

import app.article2.ArticleImporter
import app.cleandb.DbCleanupJob
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the background workers take from the app component: ArticleContentWorker the remote
 * content processor, CleanDbWorker the database clean-up job.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface JobsDaggerEntryPoint {

    fun remoteContentProcessor(): ArticleImporter

    fun cleanDbJob(): DbCleanupJob
}
