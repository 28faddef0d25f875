package app.article.clicks

import android.view.View
import app.articledetail.ArticleDetailView2
import com.jaltevio.model.Author
import common.findHost
import io.reactivex.Observable

/**
 * Filters out any authors without an id and passes the remaining ones to the host view.
 */
class AuthorsViewBinder {

    /**
     * fromIterable emits synchronously, so blockingGet returns at once. Empty input gives an empty
     * list.
     */
    private fun filterAuthorsWithId(authors: List<Author>) =
            Observable.fromIterable(authors).filter { it.hasAuthorId() }.toList().blockingGet()

    fun bindAuthors(view: View, authors: List<Author>) {
        // If no host view is found, nothing is shown.
        val host: ArticleDetailView2? = view.findHost()
        host?.showAuthors(filterAuthorsWithId(authors))
    }
}
