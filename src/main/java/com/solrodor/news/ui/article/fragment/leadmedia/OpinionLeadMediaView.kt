/*
 * Opinion variant of the article lead-media header. Building it inflates the lead-media layout
 * into the view itself, runs the base initialize and then restyles. The flag gets the opinion
 * shape with black text, and heading and lead text get on-primary-surface appearances. The opinion
 * background is shown and the lead image is re-constrained in code. The affiliate warning and the
 * tag button style attribute are also opinion-specific.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import app.article.ArticleLinkMovementMethod
import theming.color
import theming.getColorFromStyleAttribute

class OpinionLeadMediaView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ArticleLeadMediaView(context, attrs, defStyleAttr) {

    override val layout: Int = R.layout.article_detail_lead_media

    init {
        // setupOpinionStyle looks up child views by id, so it runs only after inflation.
        LayoutInflater.from(context).inflate(layout, this, true)
        initialize()
        setupOpinionStyle()
    }

    private fun setupOpinionStyle() {
        flagTextView.setBackgroundResource(R.drawable.shape_opinion)
        flagTextView.setTextColor(Color.BLACK)
        TextViewCompat.setTextAppearance(headingTextView, R.style.Text_H5_OnPrimarySurface)

        findViewById<View>(R.id.article_lead_media_opinion_background).visibility = View.VISIBLE

        // Pin the lead image to the parent's start and end
        val set = ConstraintSet()
        // clone copies the inflated children's current constraints, so applyTo changes only the
        // two connections set below.
        set.clone(this)
        set.connect(R.id.article_lead_media_image_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        set.connect(R.id.article_lead_media_image_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        set.applyTo(this)

        TextViewCompat.setTextAppearance(leadTextTextView, R.style.Text_Subtitle1_OnPrimarySurface)
    }

    /**
     * The background comes from the theme's colorOnPrimarySurface and links use the opinion
     * colour. The text comes from the base buildAffiliateWarningText.
     */
    override fun styleAffiliateWarning(colorwayWidgetPainter: ColorwayWidgetPainter) {
        vArticleLeadAffiliate.setBackgroundColor(
                context.getColorFromStyleAttribute(R.attr.colorOnPrimarySurface))
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, R.style.Text_Caption_OnPrimarySurface)

        val warningText = buildAffiliateWarningText()

        lblArticleLeadAffiliate.movementMethod = ArticleLinkMovementMethod
        lblArticleLeadAffiliate.setLinkTextColor(context.color(R.color.colorOpinion))
        lblArticleLeadAffiliate.text = warningText
    }

    override fun getTagButtonStyle(colorwayWidgetPainter: ColorwayWidgetPainter): Int = R.attr.opinionTagButtonStyle

    override fun shouldUseAllCaps(): Boolean = true
}
