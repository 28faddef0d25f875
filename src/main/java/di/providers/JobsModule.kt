/*
 * Returns the app's NewsJobScheduler, always backed by a WorkManagerJobScheduler built from the
 * Context.
 */
package di.providers

import android.content.Context
import com.jaltevio.news.data.jobs.NewsJobScheduler
import com.jaltevio.news.data.jobs.WorkManagerJobScheduler

object JobsModule
{

    fun createJobManager(context: Context): NewsJobScheduler
    {
        return WorkManagerJobScheduler( context )
    }
}
