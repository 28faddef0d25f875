package app.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide: requests started through it follow the lifecycle of the given
 * context's activity.
 */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
