/*
 * Renders a factbox row: a tinted card background, a title, a paragraph body, an optional
 * sponsorship line, an optional affiliate warning and an optional ad cover view. bindContent runs
 * these steps on every bind. Each update method shows or hides its own view based on the content's
 * sponsor fields and adInfo. The ad container and its renderer are created on the first content
 * that has adInfo. They are then kept in fields and reused across rebinds of the recycled holder.
 */
package app.article.content

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.article.ArticleLinkMovementMethod
import app.articlecover.ArticleContentCoverView
import app.articledetail.ArticleDetailScope
import rendering.AdRenderer
import com.solrodor.news.ui.article.fragment.cover.controller.ContentRenderer
import com.coventry.telegraph.R
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.alsazo.remote.util.UrlBuilder
import common.isOne
import views.hide
import views.show

class FactboxViewHolder(view: View, articleDetailScope: ArticleDetailScope) : ArticleContentHolder(view) {

    private val titleView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_title) }
    private val sponsorshipView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_sponsorship) }
    private val bodyView by lazy { itemView.findViewById<ParagraphContentTypeView>(R.id.article_content_factbox_body) }
    private val affiliateView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_affiliate) }
    /**
     * Read once at construction, which forces the lazy bodyView lookup; updateAffiliate restores
     * this value after setting the margin to 0, so a recycled row gets its original spacing back.
     */
    private val bodyBottomMargin = (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin

    /**
     * textSizes and utils come from the scope passed to the constructor, not from the
     * fragmentScope that bind sets.
     */
    private val textSizes by lazy { articleDetailScope.textSizeProvider }
    private val utils by lazy { articleDetailScope.placeholderFactory }

    /**
     * Both fields stay null until the first content with adInfo; setupAdContainer assigns them
     * together, so renderer is non-null whenever contentView is.
     */
    private var contentView: ArticleContentCoverView? = null
    private var renderer: AdRenderer? = null
    private val styler = ArticleStyles()

    init {
        // The link movement method lets taps on the URL spans in these text views be handled.
        bodyView.movementMethod = ArticleLinkMovementMethod
        sponsorshipView.apply {
            movementMethod = ArticleLinkMovementMethod
            setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant))
        }
        affiliateView.apply {
            movementMethod = ArticleLinkMovementMethod
            setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant))
        }
    }

    private fun isAffiliate(content: Content): Boolean {
        // Requires both the passing sponsorship flag and the exact type AFFILIATE; an AFFILIATE
        // type without the flag shows no warning.
        return hasValidType(content) && getType(content) == "AFFILIATE"
    }

    /**
     * A null sponsorshipFlag becomes 0 before the isOne check.
     */
    private fun hasValidType(content: Content) = ((content.sponsorshipFlag?.toInt() ?: 0)).isOne()

    /**
     * The sponsorship line needs the flag plus a non-empty sponsor title and type; this check is
     * what keeps the title!! in buildSponsorshipText from failing.
     */
    private fun hasFactboxContent(content: Content): Boolean = when {
        !hasValidType(content) -> false
        getTitle(content).isNullOrEmpty() -> false
        getType(content).isNullOrEmpty() -> false
        else -> true
    }

    private fun updateAffiliate(content: Content) {
        // While the warning is shown, the body's bottom margin is 0; the else branch puts back the
        // saved margin because holders are reused for other content.
        if (isAffiliate(content)) {
            (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
            affiliateView.apply {
                text = buildAffiliateWarning()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.captionSize)
            }.show()
        } else {
            (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin = bodyBottomMargin
            affiliateView.hide()
        }
    }

    private fun updateAdView(articleUi: ArticleUi, content: Content) {
        // Without adInfo the container is only hidden, not removed, so a later bind with adInfo
        // reuses the same view.
        val adInfo = content.adInfo
        if (adInfo != null) {
            if (contentView == null) setupAdContainer()
            // The !! operators rely on setupAdContainer having assigned both fields just before.
            renderer!!.render(contentView!!, articleUi, content)
        } else {
            contentView?.visibility = View.GONE
        }
    }

    private fun updateSponsorship(content: Content) {
        if (hasFactboxContent(content)) {
            sponsorshipView.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.subtitleSize)
                text = buildSponsorshipText(content)
            }.show()
        } else {
            sponsorshipView.hide()
        }
    }

    private fun getAffiliateWarningUrl(): String {
        val domain = itemView.resources.getString(R.string.main_app_domain)
        return UrlBuilder.buildAffiliateWarningUrl(domain)
    }

    /**
     * Builds a new drawable on each bind. viewMarginSmall becomes the rounded radius and the
     * factbox cut corner dimension becomes the cut radius; the variable named accentColor holds
     * that cut radius, not a colour.
     */
    private fun createBackground(articleUi: ArticleUi): MaterialShapeDrawable {
        val (roundedRadiusDimension, accentColor) = itemView.resources.let {
            Pair(
                    it.getDimensionPixelSize(R.dimen.viewMarginSmall).toFloat(),
                    it.getDimensionPixelSize(R.dimen.article_detail_factbox_cut_corner_radius).toFloat()
            )
        }
        val shapeAppearanceModel = createShape(roundedRadiusDimension, accentColor)
        return MaterialShapeDrawable(shapeAppearanceModel).apply {
            val resolvedAccentColor = getAccentColor(articleUi, itemView.context)
            fillColor = ColorStateList.valueOf(resolvedAccentColor)
        }
    }

    /**
     * Requires the message string to contain "Tap here"; the link span covers exactly those 8
     * characters. For example, if the phrase starts at index 20, the span runs from 20 to 28.
     */
    private fun buildAffiliateWarning(): Spanned {
        val url = getAffiliateWarningUrl()
        val resources = itemView.resources
        val message = resources.getString(R.string.article_lead_media_affiliate_warning)
        val tapStart = message.indexOf("Tap here")
        val spannable = Spannable.Factory.getInstance().newSpannable(message)
        val span = URLSpanBoldAndNoUnderline(url)
        spannable.setSpan(span, tapStart, tapStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Maps the known sponsor types to localized prefixes and falls back to the raw type string,
     * then appends a space and the title. When a sponsor URL exists, the title becomes a bold link
     * without underline. For example, SPONSORED with title X gives the sponsored_by string, a
     * space, and then X as the link.
     */
    private fun buildSponsorshipText(content: Content): Spannable {

        // Non-null here because this is only called after hasFactboxContent has checked that the
        // title is not empty.
        val title = getTitle(content)!!
        val type = getType(content)
        val linkUrl = getLinkUrl(content)
        return with(itemView.resources) {
            val formattedType = when (type) {
                "PARTNERSHIP" -> getString(R.string.article_content_factbox_partnership_with)
                "AFFILIATE" -> getString(R.string.article_content_factbox_affiliate)
                "SPONSORED" -> getString(R.string.article_content_factbox_sponsored_by)
                "ASSOCIATION" -> getString(R.string.article_content_factbox_association_with)
                "STANDARD" -> getString(R.string.article_content_factbox_advertiser_content)
                else -> type
            }

            return@with SpannableStringBuilder(formattedType).apply {
                append(" ")
                append(title)
                if (linkUrl.isNullOrEmpty().not()) {
                    // indexOf returns the first match, which is the appended title unless the
                    // prefix text itself contains the title.
                    val linkStart = indexOf(title)
                    val linkEnd = linkStart + title.length
                    setSpan(URLSpanBoldAndNoUnderline(linkUrl), linkStart, linkEnd, 0)
                }
            }
        }
    }

    private fun getTitle(content: Content): String? {
        return content.sponsorTitle
    }

    private fun getType(content: Content): String? {
        return content.sponsorType
    }

    private fun getLinkUrl(content: Content): String? {
        return content.sponsorUrl
    }

    /**
     * Inserts the ad cover view at child index 2 of the row, so itemView must be a LinearLayout
     * that already has at least two children. The view gets large top and side margins and no
     * bottom margin.
     */
    private fun setupAdContainer() {
        val context = itemView.context
        renderer = AdRenderer(context, ContentRenderer.defaultBuilder())
        contentView = ArticleContentCoverView(context)
        contentView!!.attachLoader(utils, contentView!!)
        val viewMargin = itemView.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        params.apply {
            topMargin = viewMargin
            marginStart = viewMargin
            marginEnd = viewMargin
        }
        val linearLayout = itemView as LinearLayout
        linearLayout.addView(contentView, 2, params)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Every bind resets the background, title, body, sponsorship, affiliate and ad state, so a
        // recycled holder keeps nothing from its previous content.
        itemView.background = createBackground(articleUi)
        titleView.text = content.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.paragraphSize)
        bodyView.apply {
            setParagraphText(content.body, textSizes)
        }
        updateSponsorship(content)
        updateAffiliate(content)
        updateAdView(articleUi, content)
    }

    /**
     * createShape and getAccentColor only delegate to the shared ArticleStyles instance.
     */
    fun createShape(roundedRadius: Float, cutRadius: Float): ShapeAppearanceModel {
        return styler.buildCornerShape(roundedRadius, cutRadius)
    }

    fun getAccentColor(articleUi: ArticleUi, context: Context): Int {
        return styler.resolveAccentColor(articleUi, context)
    }

    companion object

}
