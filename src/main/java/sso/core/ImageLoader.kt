/*
 * Declares one call that loads an image by URL into an ImageView, along with a resource id.
 */
package sso.core

import android.widget.ImageView

interface ImageLoader {
    fun loadImage(imgUrl: String, resId: Int, img: ImageView)
}
