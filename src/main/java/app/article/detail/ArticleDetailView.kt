/*
 * The contract ArticleDetailPresenter drives: load state, current content, scroll checks, host
 * activity, and switching between native content, web view, image loading and closing.
 */
package app.article.detail

import android.app.Activity
import app.mvp.MvpContract
import com.jaltevio.model.Content

interface ArticleDetailView : MvpContract.MvpView {
    val isContentLoaded: Boolean
    val content: Content?

    fun hasScrolledBelow(position: Int): Boolean
    fun hasScrolledPast(position: Int): Boolean

    override fun getHostActivity(): Activity?

    fun showContent(content: List<Content>)
    fun showWebView()

    fun loadUrl(url: String)
    fun close()
}
