/*
 * Screen contract for one article, adding loading, progress and rendering calls.
 */
package com.solrodor.news.ui.article.single

import app.articledetail.ArticleDetailView2
import com.jaltevio.model.ArticleUi

interface ArticleView : ArticleDetailView2 {
    fun showLoading()
    fun hideProgress2()
    fun renderArticle(articleUi: ArticleUi)

}
