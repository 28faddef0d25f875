package app.article.content

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * Holder for content that shows nothing.
 */
internal class EmptyHolder(view: View?) : ArticleContentHolder(view) {

    /**
     * Binding leaves the view untouched, whatever the content.
     */
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // pass
    }
}
