package app.config

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide: image requests tied to the lifecycle of the given context.
 */
object GlideImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
