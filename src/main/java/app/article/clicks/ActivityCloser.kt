/*
 * Looks up the view's activity and, when it is an ArticleDetailView2, hides its progress
 * indicator.
 */
package app.article.clicks

import android.view.View
import app.articledetail.ArticleDetailView2
import app.util.asActivity

class ActivityCloser {

    fun closeHostActivity(view: View?) {
        val headerView = view?.context.let { it?.asActivity() } as? ArticleDetailView2
        headerView?.hideProgress()
    }
}
