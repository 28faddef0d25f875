/*
 * Base class for article detail rows. bind stores the scope dependencies and then calls
 * bindContent, so subclasses can read fragmentScope during binding and later in click handlers.
 */
package app.article.content

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * The view parameter is nullable but forced with !!, so passing null throws NullPointerException.
 */
abstract class ArticleContentHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    protected lateinit var fragmentScope: ArticleDetailScope.ScopeDependencies

    fun bind(
        fragmentScope: ArticleDetailScope.ScopeDependencies,
        articleUi: ArticleUi,
        content: Content
    ) {
        // Assigned before bindContent so that subclass binding code sees the current scope.
        this.fragmentScope = fragmentScope
        bindContent(articleUi, content)
    }

    abstract fun bindContent(articleUi: ArticleUi, content: Content)


    companion object {
        private val TAG: String = ArticleContentHolder::class.java.simpleName
    }

    interface ContentClickListener {
        fun onContentClick(context: Context, content: Content?): Unit
    }
}
