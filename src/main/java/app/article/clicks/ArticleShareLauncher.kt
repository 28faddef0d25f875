/*
 * Starts sharing an article, which may be null, through ArticleShareHelper with a fixed argument
 * of 1.
 */
package app.article.clicks

import android.content.Context
import com.solrodor.news.utils.ArticleShareHelper
import com.jaltevio.model.ArticleUi

class ArticleShareLauncher {

    fun shareArticle(context: Context, articleUi: ArticleUi?) {
        ArticleShareHelper.shareArticle(context, articleUi, 1)
    }
}
