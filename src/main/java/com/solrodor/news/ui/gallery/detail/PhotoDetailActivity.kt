/*
 * Builds a ViewPager2 in code and hands it an adapter over the photos extra, with one full-size
 * ImageView page per photo. The first page comes from saved state after a recreation, otherwise
 * from the intent, and is clamped to the list's range. The current page is saved again each time
 * the state is saved.
 */
package com.solrodor.news.ui.gallery.detail

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.GlideImageLoader
import com.jaltevio.model.ImageContentType

/**
 * Full-screen photos of a gallery, swiped one at a time. The intent carries the photos
 * ("photos", an ArrayList of ImageContentType) and the position of the one to show first
 * ("position").
 */
class PhotoDetailActivity : AppCompatActivity() {

    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the pager shows no pages.
        val photos: List<ImageContentType> =
            intent.getParcelableArrayListExtra<ImageContentType>(EXTRA_PHOTOS) ?: emptyList()
        pager = ViewPager2(this)
        pager.adapter = PhotoAdapter(photos)
        setContentView(pager)
        // Saved state wins over the intent, so a rotated screen stays on the photo the user swiped
        // to.
        val position = savedInstanceState?.getInt(STATE_POSITION, 0)
            ?: intent.getIntExtra(EXTRA_POSITION, 0)
        // Clamping example: with 5 photos, position 9 becomes 4 and -2 becomes 0; with no photos
        // the range is 0..0. Passing false jumps to the page with no smooth scroll.
        pager.setCurrentItem(position.coerceIn(0, maxOf(photos.size - 1, 0)), false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_POSITION, pager.currentItem)
    }

    private class PhotoAdapter(private val photos: List<ImageContentType>) :
        RecyclerView.Adapter<PhotoHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_CENTER keeps the whole photo visible inside the page.
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return PhotoHolder(imageView)
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photo = photos[position]
            // The alt text is preferred; the description is used only when the alt text is null.
            holder.imageView.contentDescription = photo.altText ?: photo.description
            GlideImageLoader.with(holder.imageView.context).load(photo.url).into(holder.imageView)
        }

        override fun getItemCount(): Int = photos.size
    }

    private class PhotoHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    companion object {
        const val EXTRA_PHOTOS = "photos"
        const val EXTRA_POSITION = "position"
        private const val STATE_POSITION = "state_position"
    }
}
