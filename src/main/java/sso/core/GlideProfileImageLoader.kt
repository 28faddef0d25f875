package sso.core

import android.widget.ImageView
import app.config.GlideImageLoader

/**
 * Loads the profile picture with Glide, showing resId until it arrives or when it fails.
 */
class GlideProfileImageLoader : ImageLoader {
    override fun loadImage(imgUrl: String, resId: Int, img: ImageView) {
        GlideImageLoader.with(img.context)
            .load(imgUrl)
            .placeholder(resId)
            .error(resId)
            .into(img)
    }
}
