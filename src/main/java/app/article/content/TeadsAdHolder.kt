/*
 * Wraps an InReadAd's view as a row; bindContent does nothing, so the ad view keeps its own state
 * across binds.
 */
package app.article.content

import ads.InReadAd
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class TeadsAdHolder(teadsAdView: InReadAd) : ArticleContentHolder(teadsAdView.view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        //NoOp
    }

}
