/*
 * Builds a holder around a blank full-width Space whose height is the last-paragraph spacing gap.
 * Binding it does nothing, so the spacer only adds fixed vertical space.
 */
package app.article.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Space
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * The constructor is private, so instances can only be made through create, which builds the
 * spacer view itself.
 */
class SpacerHolder private constructor(view: View) : ArticleContentHolder(view) {

    companion object {
        private fun createSpacer(context: Context): View {
            return Space(context).apply {
                // The height is read in pixels from resources once at creation and stays fixed for
                // the holder's lifetime.
                val height = context.resources.getDimensionPixelSize(R.dimen.article_last_paragraph_spacing_gap)
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, height)
            }
        }

        fun create(context: Context): SpacerHolder {
            return SpacerHolder(createSpacer(context))
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        //NoOp
    }

}
