/*
 * Supplies small helpers: a CleanDbStats bound to a Context, new ActivityCounter and StringHolder
 * instances, and a ContentItemMapper, returned as ContentConverter, over the given
 * image-alternates utility. Each call creates a new object, and callers should go by the return
 * types.
 */
package di.providers

import android.content.Context
import app.cleandb.ActivityCounter
import app.cleandb.CleanDbStats
import app.topics.StringHolder
import com.alsazo.remote.util.RemoteImageAlternatesUtil
import content.mapping.ContentConverter
import content.mapping.ContentItemMapper

object ServicesModule 
{
    fun provideConnectivityHelper(context: Context): CleanDbStats 
    {
        return CleanDbStats( context )
    }

    fun provideStoreHelper(): ActivityCounter 
    {
        return ActivityCounter()
    }

    fun provideImageAlternates(
        imageAlternatesUtil: RemoteImageAlternatesUtil
    ): ContentConverter 
    {
        return ContentItemMapper(imageAlternatesUtil)
    }

    fun provideCacheHelper(): StringHolder 
    {
        return StringHolder()
    }
}
