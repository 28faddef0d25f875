/*
 * Default lead-media header: inflates the base class's layout into the view itself and runs
 * initialize, keeping the layout's own styling. It customises only the affiliate warning and the
 * tag button style attribute.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.widget.TextViewCompat
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import app.article.ArticleLinkMovementMethod
import theming.color

class StandardLeadMediaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ArticleLeadMediaView(context, attrs, defStyleAttr) {

    init {
        // layout is not overridden here, so ArticleLeadMediaView supplies it.
        LayoutInflater.from(context).inflate(layout, this, true)
        initialize()
    }

    /**
     * Follows the same steps as the opinion variant, but with a textColorSecondary background, the
     * Caption appearance and a colorPrimaryVariant link colour.
     */
    override fun styleAffiliateWarning(colorwayWidgetPainter: ColorwayWidgetPainter) {
        vArticleLeadAffiliate.setBackgroundColor(context.color(R.color.textColorSecondary))
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, R.style.Text_Caption)

        val warningText = buildAffiliateWarningText()

        lblArticleLeadAffiliate.movementMethod = ArticleLinkMovementMethod
        lblArticleLeadAffiliate.setLinkTextColor(context.color(R.color.colorPrimaryVariant))
        lblArticleLeadAffiliate.text = warningText
    }

    override fun getTagButtonStyle(colorwayWidgetPainter: ColorwayWidgetPainter): Int = R.attr.standardTagButtonStyle

    override fun shouldUseAllCaps(): Boolean = true
}
