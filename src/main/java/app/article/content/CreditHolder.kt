/*
 * Shows the lead image credit as one full-width caption line. The holder's view is built in code
 * by Factory.create rather than inflated, and bindContent fills it with the credit placed into a
 * string resource.
 */
package app.article.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

/**
 * Displayed below the lead image
 */
internal class CreditHolder private constructor(view: View) : ArticleContentHolder(view) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val imageCredit = content.imageCredit
        // imageCredit is the format argument of article_lead_image_credit, so the caption is that
        // resource's text with the credit substituted.
        val caption = itemView.resources.getString(R.string.article_lead_image_credit, imageCredit)
        (itemView as TextView).text = caption
    }

    companion object Factory {
        private fun createCreditView(context: Context): View {
            val creditView = TextView(context)
            creditView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            // The same viewMarginLarge pixel size pads the start, top, end and bottom.
            creditView.setPaddingRelative(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize)
            TextViewCompat.setTextAppearance(creditView, R.style.TextAppearance_Subtitle2_CaptionCredit)
            return creditView
        }

        /**
         * The constructor is private and only this method calls it, so itemView is always the
         * TextView that bindContent casts to.
         */
        fun create(context: Context): CreditHolder {
            return CreditHolder(createCreditView(context))
        }
    }
}
