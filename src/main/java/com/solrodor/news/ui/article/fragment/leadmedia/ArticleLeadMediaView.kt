/*
 * A constraint-layout view that shows an article's lead media: heading, lead text, flag and live
 * labels, tag button, lead image, author block and affiliate notice. It sets up the view after the
 * caller calls initialize and bindPresenter. It then receives calls from LeadMediaPresenter
 * through the LeadMediaView methods and turns them into visibility, text, span, constraint and
 * image-loading changes. It forwards taps on the image, media icon, author block and tag to the
 * click subject as ContentClick events. One blinking dot drawable and one animator are shared by
 * the flag label and the live badge. Attaching and detaching the view resumes and pauses the
 * presenter's author handling.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.articledetail.ArticleDetailScope.ContentClick
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import com.google.android.material.button.MaterialButton
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.solrodor.news.utils.CircleTransform
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.alsazo.remote.util.UrlBuilder
import app.teaser.clicks.ClickSubject
import app.config.GlideImageLoader
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.roundToInt
import liveindicator.LiveIndicator
import ui.shape.CornerType
import theme.ColorResolver
import uikit.DurationFormatter
import uikit.ViewVisibility

/**
 * Subclasses supply the affiliate-warning styling and may override the layout id, the tag casing
 * and the post-bind hook. Every lateinit view field is bound in initialize, so no LeadMediaView
 * method may run before initialize.
 */
abstract class ArticleLeadMediaView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    ConstraintLayout(context, attrs, defStyleAttr), LeadMediaView, View.OnClickListener {

    /**
     * Set from the lead_image_rounded_corners dimension in initialize. It stays 0 until then, so
     * anything that reads it earlier gets square corners.
     */
    private var cornerRadius = 0

    /**
     * Must be set through bindPresenter before the view is attached to a window, because
     * onAttachedToWindow calls it right away.
     */
    protected lateinit var presenter: LeadMediaPresenter
    private lateinit var clicksSubject: ClickSubject<ContentClick>

    /**
     * Nullable because findViewById may find nothing. Most uses tolerate null, but showLeadImage
     * and hideImageCaption use non-null assertions and throw when it is missing.
     */
    private var imageView: ImageView? = null
    private var iconImageView: ImageView? = null

    protected lateinit var flagTextView: TextView
    protected lateinit var headingTextView: TextView
    protected lateinit var leadTextTextView: TextView
    protected lateinit var authorImageView: ImageView
    protected var authorJobTitleTextView: TextView? = null
    protected lateinit var lblArticleLeadAffiliate: TextView
    protected lateinit var vArticleLeadAffiliate: View
    /**
     * Drives liveFlagCircleDrawable. That one drawable appears on both flagTextView and
     * lblArticleLeadMediaLive, so starting or ending the animator affects whichever of them is
     * showing the dot.
     */
    protected lateinit var liveFlagCircleAnimator: ObjectAnimator

    private lateinit var btnTag: Button
    private lateinit var flLeadMediaTag: FrameLayout
    private lateinit var lblArticleLeadMediaLive: TextView
    private lateinit var megaphoneTextView: TextView
    private lateinit var timestampTextView: TextView
    private lateinit var lblArticleLeadVideoDuration: TextView
    private lateinit var authorTextView: TextView
    private lateinit var liveFlagCircleDrawable: Drawable

    /**
     * Both placeholders and both transformations stay null until initialize. The rounded flag in
     * showLeadImage picks one of each pair.
     */
    private var placeholderDrawable: Drawable? = null
    private var placeholderFlatDrawable: Drawable? = null

    private var roundedCornerParams: RoundedCornersTransformation? = null
    private var flatCornerParams: RoundedCornersTransformation? = null

    open val layout: Int = R.layout.article_detail_lead_media

    /**
     * Called by applyColorway once the affiliate label and divider are visible. Subclasses colour
     * them with the painter.
     */
    abstract fun styleAffiliateWarning(colorwayWidgetPainter: ColorwayWidgetPainter)

    /**
     * Lazy, so it captures cornerRadius the first time it is read. If it is read before
     * initialize, the drawable keeps radius 0 for the life of the view.
     */
    private val imageNotAvailableBackgroundDrawable by lazy {
        GradientDrawable().apply {
            setColor(ColorResolver.resolveColor(context, R.color.colorSurfaceVariant))
            cornerRadii = CornerType.createRadii(CornerType.AllCorners, cornerRadius.toFloat())
        }
    }

    /**
     * Always returns 0, so setMainImageSize in hideImageCaption sets the image width to 0.
     */
    private fun getMainImageWidth(): Int = 0

    open fun shouldUseAllCaps(): Boolean = false

    open fun onArticleBound() {}

    /**
     * The Int argument is formatted with DurationFormatter and shown as the lead video duration
     * label, which is made visible.
     */
    override fun setImageCaptionRes(image_caption: Int) {
        lblArticleLeadVideoDuration.text = DurationFormatter.format(image_caption)
        lblArticleLeadVideoDuration.visibility = View.VISIBLE
    }

    /**
     * The image is made clickable so taps reach onClick. The icon tooltip text differs between the
     * gallery and video variants.
     */
    override fun showPhotoIcon() {
        imageView?.isClickable = true
        iconImageView?.apply {
            setImageResource(R.drawable.ic_fab_gallery)
            ViewVisibility.show(this)
            TooltipCompat.setTooltipText(this, resources.getString(R.string.article_content_cover_gallery_tooltip))
        }
    }

    override fun showVideoIcon() {
        imageView?.isClickable = true
        iconImageView?.apply {
            setImageResource(R.drawable.ic_play)
            ViewVisibility.show(this)
            TooltipCompat.setTooltipText(this, resources.getString(R.string.article_content_cover_video_tooltip))
        }
    }

    /**
     * Clears clickability as well as hiding the icon, so the image no longer accepts taps.
     */
    override fun hideMediaIcon() {
        imageView?.isClickable = false
        iconImageView?.visibility = View.GONE
    }

    /**
     * Hides the affiliate label and divider. It then clones the current constraints, re-anchors
     * the image's top to the bottom of the lead text and applies them back, leaving the other
     * constraints as they were.
     */
    override fun clearColorway() {
        lblArticleLeadAffiliate.visibility = View.GONE
        vArticleLeadAffiliate.visibility = View.GONE

        with(ConstraintSet()) {
            clone(this@ArticleLeadMediaView)
            connect(
                R.id.article_lead_media_image_view,
                ConstraintSet.TOP,
                R.id.article_lead_media_lead_text,
                ConstraintSet.BOTTOM
            )
            applyTo(this@ArticleLeadMediaView)
        }
    }

    override fun applyColorway(colorwayWidgetPainter: ColorwayWidgetPainter) {
        lblArticleLeadAffiliate.visibility = View.VISIBLE
        vArticleLeadAffiliate.visibility = View.VISIBLE
        styleAffiliateWarning(colorwayWidgetPainter)
    }

    /**
     * The animator is ended before the dot is removed, so a flag label never keeps the blinking
     * dot. Because the animator is shared, this also stops the blink on a visible live badge.
     */
    override fun showFlag(flagTitle: CharSequence, colorwayWidgetPainter: ColorwayWidgetPainter) {
        liveFlagCircleAnimator.end()

        with(flagTextView) {
            compoundDrawablePadding = 0
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            visibility = View.VISIBLE
            text = flagTitle
        }
    }

    /**
     * Shows the blinking live dot and the live string on the flag label rather than any opinion
     * text. The padding comes from the same dimension the live badge uses.
     */
    override fun showOpinionStyle() {
        with(flagTextView) {
            compoundDrawablePadding =
                this@ArticleLeadMediaView.resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
            setCompoundDrawablesRelativeWithIntrinsicBounds(liveFlagCircleDrawable, null, null, null)
            liveFlagCircleAnimator.start()
            visibility = View.VISIBLE
            text = this@ArticleLeadMediaView.context.getString(R.string.live)
        }
    }

    /**
     * The size is applied in scaled pixels, so it follows the user's font-scale setting.
     */
    override fun setLeadText(leadText: CharSequence, textSize: Float) {
        leadTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        leadTextTextView.text = leadText
    }

    override fun hideLeadText() {
        ViewVisibility.hide(leadTextTextView)
    }

    /**
     * For BREAKING and EXCLUSIVE the heading gets a coloured prefix span. For LIVE the text is
     * later replaced with an unspanned, space-padded copy.
     */
    override fun setTitle(heading: String, textSize: Float, headingType: LeadMediaKind) {
        val headingToShow = when (headingType) {
            LeadMediaKind.NORMAL, LeadMediaKind.LIVE -> heading
            LeadMediaKind.BREAKING -> applyLiveBreakingSpan(heading)
            LeadMediaKind.EXCLUSIVE -> applyExclusiveSpan(heading)
        }

        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        headingTextView.text = headingToShow

        // indent the title with spaces so it starts after the live label, once that label is laid out
        if (headingType == LeadMediaKind.LIVE) {
            // The live label's width is only reliable once it has been laid out and no new layout
            // is pending. Otherwise the padding is computed in a one-shot layout listener.
            if (ViewCompat.isLaidOut(lblArticleLeadMediaLive) && !lblArticleLeadMediaLive.isLayoutRequested) {
                val textWidth = lblArticleLeadMediaLive.width
                val letterWidth = headingTextView.paint.measureText(" ")
                // The number of spaces is the label width divided by one space's width, rounded,
                // plus two. For example, a 120 px label with 8 px spaces gives 15 + 2 = 17 leading
                // spaces.
                val numberOfSpaces = (textWidth / letterWidth).roundToInt() + 2
                headingTextView.text = " ".repeat(numberOfSpaces) + heading
            } else {
                lblArticleLeadMediaLive.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so later layout passes do not pad the
                        // heading again.
                        v.removeOnLayoutChangeListener(this)
                        val textWidth = lblArticleLeadMediaLive.width
                        val letterWidth = headingTextView.paint.measureText(" ")
                        val numberOfSpaces = (textWidth / letterWidth).roundToInt() + 2
                        headingTextView.text = " ".repeat(numberOfSpaces) + heading
                    }
                })
            }

        }
    }

    /**
     * Colours the first 11 characters. The heading must be at least that long, because setSpan
     * rejects a range past the end of the text.
     */
    private fun applyExclusiveSpan(heading: String): CharSequence {
        val textToShow = SpannableString(heading)
        textToShow.setSpan(
            ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.colorExclusive)), 0, 11,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return textToShow
    }

    /**
     * Colours the first 10 characters with the live-breaking colour. The heading must have at
     * least 10 characters, or setSpan throws.
     */
    private fun applyLiveBreakingSpan(heading: String): CharSequence {
        val textToShow = SpannableString(heading)
        textToShow.setSpan(
            ForegroundColorSpan(ColorResolver.resolveColor(context, R.color.colorLiveBreaking)), 0, 10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return textToShow
    }

    override fun showTag(tagText: CharSequence, colorwayWidgetPainter: ColorwayWidgetPainter, clickable: Boolean) {
        // A fresh button replaces the one flLeadMediaTag showed before. The fixed id is what lets
        // onClick route it to LeadMediaTagClick.
        btnTag = MaterialButton(context, null, getTagButtonStyle(colorwayWidgetPainter))

        with(btnTag) {
            id = R.id.btnArticleDetailTag
            text = tagText
            isAllCaps = shouldUseAllCaps()
            // Removing all views first keeps the container holding only the newest button after
            // repeated calls.
            flLeadMediaTag.removeAllViews()
            flLeadMediaTag.addView(this)
            // A non-clickable tag is disabled and gets no listener, so it never reaches onClick.
            if (clickable) {
                setOnClickListener(this@ArticleLeadMediaView)
                TooltipCompat.setTooltipText(this,
                    this@ArticleLeadMediaView.resources.getString(R.string.article_lead_media_tag_tooltip)
                )
            } else {
                isEnabled = false
            }
        }
    }

    /**
     * Clears any background left by hideImageCaption and restores center-crop before loading.
     * Called before initialize, the transformation and placeholder would still be null.
     */
    override fun showLeadImage(imageURL: String, rounded: Boolean) {
        imageView?.background = null
        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP

        val roundedCornerParams = if (rounded) roundedCornerParams else flatCornerParams
        val placeholderDrawable = if (rounded) placeholderDrawable else placeholderFlatDrawable

        GlideImageLoader.with(context)
            .load(imageURL)
            .transform(roundedCornerParams)
            .placeholder(placeholderDrawable)
            .into(imageView!!)
    }

    override fun showMultipleAuthors() {
        authorImageView.visibility = View.GONE
    }

    /**
     * Shows the app logo, fit-centred on the rounded surface-variant background, in place of a
     * photo. The image is resized to width 0 and the large placeholder logo height.
     */
    override fun hideImageCaption(defaultResId: String) {
        imageView?.setImageDrawable(null)
        imageView?.background = imageNotAvailableBackgroundDrawable
        imageView?.scaleType = ImageView.ScaleType.FIT_CENTER

        setMainImageSize(getMainImageWidth(), resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))
        val drawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_app_logo)
        // The same drawable serves as both the load source and the placeholder, so the logo is
        // shown even before Glide finishes.
        GlideImageLoader.with(context)
            .load(drawable)
            .placeholder(drawable)
            .into(imageView!!)
    }

    /**
     * The megaphone label is made visible, with the given colour as its background and the given
     * text.
     */
    override fun setCategoryColor(megaphone: String, color: Int) {
        megaphoneTextView.visibility = View.VISIBLE
        megaphoneTextView.setBackgroundColor(color)
        megaphoneTextView.text = megaphone
    }

    /**
     * Breaking state is shown only as a background colour on the heading; setting it transparent
     * undoes showBreakingBadge.
     */
    override fun hideBreakingBadge() {
        headingTextView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Starts the shared animator, so the dot also blinks on the flag label if showOpinionStyle put
     * it there.
     */
    override fun showLiveBadge() {
        with(lblArticleLeadMediaLive) {
            compoundDrawablePadding =
                this@ArticleLeadMediaView.resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
            setCompoundDrawablesRelativeWithIntrinsicBounds(liveFlagCircleDrawable, null, null, null)
            liveFlagCircleAnimator.start()
            visibility = View.VISIBLE
        }
    }

    override fun showBreakingBadge() {
        headingTextView.setBackgroundColor(ColorResolver.resolveColor(context, R.color.colorLiveBreakingSurface))
    }

    /**
     * Ending the shared animator here also stops the dot's blink on the flag label.
     */
    override fun hideLiveBadge() {
        liveFlagCircleAnimator.end()
        lblArticleLeadMediaLive.visibility = View.GONE
    }

    override fun hideFlagLabel() {
        liveFlagCircleAnimator.end()

        with(flagTextView) {
            compoundDrawablePadding = 0
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            visibility = View.GONE
        }
    }

    override fun setAuthorText(authorText: CharSequence) {
        authorTextView.text = authorText
    }

    override fun setTimestamp(timestampText: CharSequence) {
        timestampTextView.text = timestampText
    }

    override fun setAuthorAvatar(avatarUrl: String, placeholder: Drawable) {
        GlideImageLoader.with(context)
            .load(avatarUrl)
            .transform(CircleTransform(context))
            .placeholder(placeholder)
            .into(authorImageView)
    }

    override fun hideAvatar() {
        authorImageView.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the timestamp's space, so views constrained to it do not move.
     */
    override fun hideTimestamp() {
        timestampTextView.visibility = View.INVISIBLE
    }

    /**
     * The author views stay INVISIBLE and keep their space. The timestamp is then moved to start
     * at the left guideline in their place.
     */
    override fun hideAuthors() {
        authorImageView.visibility = View.INVISIBLE
        authorTextView.visibility = View.INVISIBLE

        applyTimestampConstraints()
    }

    /**
     * The presenter does the binding and calls back into this view's LeadMediaView methods.
     * onArticleBound runs after that, so subclasses see the finished state.
     */
    open fun bindArticle(articleUi: ArticleUi, content: Content) {
        presenter.bindArticle(articleUi, content)
        onArticleBound()
    }

    /**
     * Must run before the view is attached and before any click, because onAttachedToWindow and
     * onClick both use these lateinit fields.
     */
    fun bindPresenter(presenter: LeadMediaPresenter, clicks: ClickSubject<ContentClick>) {
        this.presenter = presenter
        this.clicksSubject = clicks
    }

    /**
     * If imageView is null, params is null and the method does nothing.
     */
    private fun setMainImageSize(width: Int, height: Int) {
        val params = imageView?.layoutParams
        params?.width = width
        params?.height = height
        imageView?.layoutParams = params
    }

    /**
     * Every listener is this view, so all four taps are routed by view id in onClick.
     */
    private fun setClickListeners() {
        with(imageView) {
            this?.setOnClickListener(this@ArticleLeadMediaView)
        }
        with(iconImageView) {
            this?.setOnClickListener(this@ArticleLeadMediaView)
        }
        with(authorTextView) {
            setOnClickListener(this@ArticleLeadMediaView)
        }
        with(authorImageView) {
            setOnClickListener(this@ArticleLeadMediaView)
        }
    }

    private fun initLiveFlagCircle() {
        liveFlagCircleDrawable = LiveIndicator.createDot(context)
        // The bounds are set to the intrinsic size so the drawable has a size when it is attached
        // as a compound drawable.
        liveFlagCircleDrawable.bounds = Rect(
            0, 0, liveFlagCircleDrawable.intrinsicWidth, liveFlagCircleDrawable.intrinsicHeight
        )

        liveFlagCircleAnimator =
            LiveIndicator.createBlinkAnimator(liveFlagCircleDrawable)
    }

    /**
     * Clearing END before connecting START stops the timestamp from staying pinned to its old end
     * anchor.
     */
    private fun applyTimestampConstraints() {
        with(ConstraintSet()) {
            clone(this@ArticleLeadMediaView)
            clear(R.id.article_lead_media_timestamp, ConstraintSet.END)
            connect(
                R.id.article_lead_media_timestamp, ConstraintSet.START,
                R.id.article_lead_media_left_guideline, ConstraintSet.START, 0
            )
            applyTo(this@ArticleLeadMediaView)
        }
    }

    /**
     * Must be called once the child views exist, since bindViews looks them up by id. It also
     * needs to run before any presenter call, because it fills the lateinit fields, corner
     * transformations and placeholders.
     */
    fun initialize() {
        this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bindViews()
        setClickListeners()
        initLiveFlagCircle()
        // Flat parameters use radius 0, so one Glide call in showLeadImage covers both the rounded
        // and the square case.
        cornerRadius = resources.getDimensionPixelSize(R.dimen.lead_image_rounded_corners)
        roundedCornerParams = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        flatCornerParams = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)

        placeholderDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.placeholder_solid_gray_article_detail, context.theme
        )
        placeholderFlatDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.placeholder_solid_gray_article_detail_flat_corners, context.theme
        )
    }

    private fun bindViews() {
        imageView = findViewById(R.id.article_lead_media_image_view)
        iconImageView = findViewById(R.id.article_lead_media_image_icon)
        flagTextView = findViewById(R.id.lblArticleLeadMediaSubType)
        lblArticleLeadMediaLive = findViewById(R.id.lblArticleLeadMediaLive)
        flLeadMediaTag = findViewById(R.id.flLeadMediaTag)
        headingTextView = findViewById(R.id.article_lead_media_heading)
        leadTextTextView = findViewById(R.id.article_lead_media_lead_text)
        authorImageView = findViewById(R.id.article_lead_media_author_image)
        authorTextView = findViewById(R.id.article_lead_media_author_name)
        authorJobTitleTextView = findViewById(R.id.article_lead_media_author_job_title)
        timestampTextView = findViewById(R.id.article_lead_media_timestamp)
        megaphoneTextView = findViewById(R.id.lblArticleLeadMegaphone)
        vArticleLeadAffiliate = findViewById(R.id.vArticleLeadAffiliate)
        lblArticleLeadAffiliate = findViewById(R.id.lblArticleLeadAffiliate)
        lblArticleLeadVideoDuration = findViewById(R.id.lblArticleLeadDuration)
    }

    override fun setAuthorJobTitle(jobTitle: String) {
    }

    /**
     * The string resource must contain the literal "Tap here". Otherwise indexOf returns -1 and
     * setSpan rejects the negative start.
     */
    fun buildAffiliateWarningText(): Spannable {
        val affiliateStatementText = resources.getString(R.string.article_lead_media_affiliate_warning)
        val clickHereIndex = affiliateStatementText.indexOf("Tap here")
        val spannable = Spannable.Factory.getInstance().newSpannable(affiliateStatementText)

        spannable.setSpan(
            URLSpanBoldAndNoUnderline(getAffiliateWarningUrl()),
            clickHereIndex,
            clickHereIndex + "Tap here".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * The URL is built from the main_app_domain string resource.
     */
    private fun getAffiliateWarningUrl(): String =
        UrlBuilder.buildAffiliateWarningUrl(resources.getString(R.string.main_app_domain))

    /**
     * The presenter resumes after the view is attached and pauses before it detaches, so its
     * author work runs only while the view is on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.resumeAuthors()
    }

    override fun onDetachedFromWindow() {
        presenter.pauseAuthors()
        super.onDetachedFromWindow()
    }

    /**
     * The image and icon send LeadMediaClick, and the author name and avatar send
     * AuthorsBlockClick with the presenter's current authors. The tag button reaches this branch
     * only through its fixed id set in showTag.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.article_lead_media_image_view, R.id.article_lead_media_image_icon -> {
                clicksSubject.onNext(ContentClick.LeadMediaClick(v))
            }
            R.id.article_lead_media_author_name, R.id.article_lead_media_author_image -> {
                clicksSubject.onNext(ContentClick.AuthorsBlockClick(v, presenter.getAuthors()))
            }
            R.id.btnArticleDetailTag -> {
                clicksSubject.onNext(ContentClick.LeadMediaTagClick(v))
            }
            else -> {
                // nothing
            }
        }
    }
}
