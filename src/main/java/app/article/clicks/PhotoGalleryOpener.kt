/*
 * Opens PhotoGalleryActivity for the clicked gallery with the presenter's title, without checking
 * connectivity.
 */
package app.article.clicks

import android.content.Context
import android.view.View
import app.article.content.ArticleContentHolder.ContentClickListener
import app.article.detail.ArticleDetailPresenter
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import com.jaltevio.model.Content

class PhotoGalleryOpener (private val fragmentController: ArticleDetailPresenter) : ContentClickListener {

    /**
     * Content may be null, including when the renderer is null, and is handed to createIntent
     * unchanged.
     */
    override fun onContentClick(context: Context, content: Content?) {
        val intent = PhotoGalleryActivity.createIntent(context, content, fragmentController.title)
        fragmentController.startIntent(intent)
    }

    /**
     * The cover's renderer supplies the content.
     */
    fun onGalleryClick(view: View, coverViewController: ContentRenderer?) {
        val content = coverViewController?.content
        with(view) {
            onContentClick(context, content)
        }
    }
}
