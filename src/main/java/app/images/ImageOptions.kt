package app.images

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImageOptions {

    /**
     * Images are cached on disk both as downloaded and as transformed.
     */
    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
}
