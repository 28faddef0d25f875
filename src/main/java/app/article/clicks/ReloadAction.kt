/*
 * Reloads the presenter's first tag whenever a non-null view is clicked.
 */
package app.article.clicks

import android.view.View
import app.article.detail.ArticleDetailPresenter

class ReloadAction(private val controller: ArticleDetailPresenter) {

    fun onReloadClick(view: View?) {
        view?.let { controller.loadFirstTag() }
    }
}
