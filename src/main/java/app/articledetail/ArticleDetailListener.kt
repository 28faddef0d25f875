/*
 * Callbacks through which article loading reports its content, loading progress, state and URLs to
 * open.
 */
package app.articledetail

import com.jaltevio.model.ArticleUi

interface ArticleDetailListener {
    fun showArticle(articleUi: ArticleUi)
    fun showLoading()
    fun hideLoading()
    fun showState(state: ArticleLoadState)
    fun openUrl(url: String)
    fun start()
    fun stop()
}
