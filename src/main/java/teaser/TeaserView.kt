/*
 * Builds a feed teaser card whose layout and styling come from a TeaserConfig and whose content
 * comes from a model on each bind. At construction the config's toggle state picks the opinion
 * layout or the regular one, and a TeaserBindingAdapter wraps whichever binding was inflated, so
 * the rest of the code uses one set of view references. The init block sets margins and then runs
 * setupUi once, which styles views, shows or hides the bottom actions, creates the placeholder and
 * live flag animator, and posts the bookmark touch delegate. Later, bind routes the article, state
 * and stats parts of the model to their update methods, which reuse those objects. Bookmark,
 * comments and tag clicks are exposed as Observables of Unit for the caller to subscribe to.
 */
package teaser

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.jakewharton.rxbinding3.view.clicks
import common.RxUtil
import common.createTouchDelegate
import common.CommonUtils.dpToPx
import common.findActivity
import databinding.ItemTeaserBinding
import databinding.ItemTeaserOpinionBinding
import feed.adapter.ToggleState
import feed.adapter.ViewState
import app.config.GlideImageLoader
import io.reactivex.Observable
import liveindicator.LiveIndicator
import liveindicator.R
import teasers.TeaserLayout
import theme.ColorResolver
import views.hide
import ui.makeInvisible
import views.show

class TeaserView(
    context: Context,
    set: AttributeSet?,
    teaserConfig: TeaserConfig
) : MaterialCardView(context, set), TeaserCard {
    /**
     * Kept so setup steps and every bind can query sizes, styles, colours and what to show.
     */
    private val config = teaserConfig
    var binding: ViewBinding
    /**
     * Only On picks the opinion layout in init; any other state gets the regular layout.
     */
    private val isOpinionTeaser: Boolean = teaserConfig.toggleState() == ToggleState.On
    /**
     * Off turns on the image outline in setupTeaserSize, and loadImage then leaves the image
     * view's background alone so that outline drawable is not overwritten.
     */
    private val isImageTeaser: Boolean = teaserConfig.toggleState() == ToggleState.Off
    /**
     * Built with one binding and null for the other, depending on which layout was inflated.
     */
    var bindingAdapter: TeaserBindingAdapter
    /**
     * Null until setupTeaserSize creates it; loadImage shows it while a Glide request runs.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Both created once by setupLiveFlagAnimation and reused on every bind; updateLiveFlag starts
     * or ends the animator.
     */
    private var liveFlagAnimator: ObjectAnimator? = null
    private var liveFlagIcon: Drawable? = null

    companion object {
        /**
         * One Rect shared by all instances: 14 dp converted to whole pixels on each side, used to
         * widen the bookmark button's touch area.
         */
        private val touchInset = createTouchInset()
        private fun createTouchInset(): Rect {
            val padding = dpToPx(14).toInt()
            return Rect(padding, padding, padding, padding)
        }
    }

    init {
        // Full width, height of the content, with the larger margin left and right and the smaller
        // one top and bottom.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val margin = context.resources.getDimensionPixelSize(R.dimen.viewMargin)
        val marginSmall = context.resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
        params.setMargins(margin, marginSmall, margin, marginSmall)
        setLayoutParams(params)
        useCompatPadding = true
        // Inflating with attachToParent true puts the layout inside this card; the cast matches
        // the type inflated on the line before.
        if (isOpinionTeaser) {
            binding = ItemTeaserOpinionBinding.inflate(LayoutInflater.from(context), this, true)
            bindingAdapter = TeaserBindingAdapter(binding as ItemTeaserOpinionBinding, null)
        } else {
            binding = ItemTeaserBinding.inflate(LayoutInflater.from(context), this, true)
            bindingAdapter = TeaserBindingAdapter(null, binding as ItemTeaserBinding)
        }
        // Must come after binding and bindingAdapter are assigned, because every setup step reads
        // views through the adapter.
        setupUi(context)
    }


    /**
     * Makes the primary icon square, both sides set to the config's card size, with the same
     * padding on all four sides.
     */
    private fun applyImageLayout() = bindingAdapter.primaryIconView
        .apply {
            layoutParams.width = config.cardSize(context)
            layoutParams.height = config.cardSize(context)
            val padding: Int = config.cardPadding(context)
            setPadding(padding, padding, padding, padding)
        }

    /**
     * The tag can be clicked and focused only when the config is interactive, matching the tag
     * tooltip and tag background rules.
     */
    private fun updateClickability() {
        if (config.isInteractive()) {
            bindingAdapter.tvTeaserTag.apply {
                isClickable = true
                isFocusable = true
            }
        } else {
            bindingAdapter.tvTeaserTag.apply {
                isClickable = false
                isFocusable = false
            }
        }
    }

    private fun hideBottomViews() = bottomViews().forEach { it.hide() }


    /**
     * The opinion list adds the footer; the regular one has four views.
     */
    private fun bottomViews(): List<View> {
        return if (isOpinionTeaser)
            listOf(
                bindingAdapter.btnTeaserBookmark,
                bindingAdapter.tvTeaserCommentsCount,
                bindingAdapter.btnTeaserComment,
                bindingAdapter.leadView,
                bindingAdapter.footer,
            )
        else
            listOf(
                bindingAdapter.btnTeaserBookmark,
                bindingAdapter.tvTeaserCommentsCount,
                bindingAdapter.btnTeaserComment,
                bindingAdapter.leadView,
            )
    }

    /**
     * Gives the container a large bottom margin while keeping its other margins; setupBottomIcons
     * uses it only when the action row is hidden.
     */
    private fun applyBottomMargin() {
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val params = (bindingAdapter.container.layoutParams as LayoutParams)
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin)
    }

    /**
     * Posted so it runs after layout, once the bookmark button has bounds to grow from.
     */
    private fun postTouchDelegate() = post { updateTouchDelegate() }

    private fun updateTouchDelegate() =
        setTouchDelegate(bindingAdapter.btnTeaserBookmark.createTouchDelegate(touchInset))

    /**
     * True when no activity is found or it is finishing or destroyed; bind then skips all updates,
     * including the Glide request.
     */
    private fun isActivityGone(): Boolean {
        val activity = findActivity()
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /**
     * Does nothing when the config hides actions; otherwise hides the button, or shows it with the
     * given checked state.
     */
    private fun updateBookmark(visible: Boolean, bookmarked: Boolean) {
        if (!config.showsActions()) return
        if (visible.not()) {
            bindingAdapter.btnTeaserBookmark.hide()
            return
        }
        bindingAdapter.btnTeaserBookmark.show()
        bindingAdapter.btnTeaserBookmark.setChecked(bookmarked, false)
    }

    /**
     * Error shows the play icon, Loaded shows the gallery icon, and any other state hides the
     * icon.
     */
    private fun setPrimaryIcon(state: ViewState) {
        if (state == ViewState.Error) {
            bindingAdapter.primaryIconView.apply {
                show()
                setImageResource(R.drawable.ic_play)
            }
        }
        else if (state == ViewState.Loaded) {
            bindingAdapter.primaryIconView.apply {
                show()
                setImageResource(R.drawable.ic_teaser_fab_gallery)
            }
        }
        else {
            bindingAdapter.primaryIconView.apply {
                hide()
            }
        }
    }

    /**
     * An empty text hides the flag and ends the blink. Otherwise the flag shows, with the blinking
     * dot and its padding when animated, or with no drawable and no padding. bind passes
     * state().isOpinion as highlighted, so black text on the opinion flag follows the opinion
     * state.
     */
    private fun updateLiveFlag(text: String, animated: Boolean, highlighted: Boolean) {
        if (TextUtils.isEmpty(text)) {
            bindingAdapter.liveFlag.hide()
            liveFlagAnimator?.end()
            return
        }
        bindingAdapter.liveFlag.show()
        if (animated) {
            bindingAdapter.liveFlag.compoundDrawablePadding =
                resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
            bindingAdapter.liveFlag
                .setCompoundDrawablesRelativeWithIntrinsicBounds(liveFlagIcon, null, null, null)
            liveFlagAnimator?.start()
        } else {
            bindingAdapter.liveFlag.compoundDrawablePadding = 0
            bindingAdapter.liveFlag.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            liveFlagAnimator?.end()
        }
        if (highlighted) {
            bindingAdapter.liveFlag.setTextColor(Color.BLACK)
            bindingAdapter.liveFlag.background = ContextCompat.getDrawable(context, R.drawable.teaser_opinion_flag)
        } else {
            bindingAdapter.liveFlag.setTextColor(ContextCompat.getColor(context, R.color.colorOnPrimary))
            bindingAdapter.liveFlag.background = ContextCompat.getDrawable(context, R.drawable.shape_primary)
        }
        bindingAdapter.liveFlag.text = text
    }

    /**
     * Hidden actions also get the larger bottom margin. All action icons take the config's text
     * colour in both states, and the bookmark starts from applyState(false, false, true).
     */
    private fun setupBottomIcons(context: Context) {
        if (config.showsActions()) {
            bottomViews().forEach { it.show() }
        } else {
            hideBottomViews()
            applyBottomMargin()
        }

        val iconColor = config.textColor(context)
        bindingAdapter.tvTeaserCommentsCount.setTextColor(iconColor)
        bindingAdapter.btnTeaserComment.setColorFilter((iconColor))
        bindingAdapter.btnTeaserBookmark.setColorChecked(iconColor)
        bindingAdapter.btnTeaserBookmark.setColorUnchecked(iconColor)
        bindingAdapter.btnTeaserBookmark.applyState(false, false, true)

    }

    /**
     * Creates the surface-colour placeholder that loadImage relies on, so it must run before any
     * bind.
     */
    private fun setupTeaserSize(context: Context) {
        val resources = context.resources
        config.titleStyle().also {
            TextViewCompat.setTextAppearance(bindingAdapter.titleView, it)
        }
        bindingAdapter.imageView.apply {
            layoutParams.height = config.imageHeight(resources)
        }
        placeholderDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
        if (isImageTeaser)
            this.applyOutline()
    }

    private fun setupTeaserType(context: Context) {
        config.tagStyle().also {
            TextViewCompat.setTextAppearance(bindingAdapter.tvTeaserTag, it)
        }

        config.leadStyle().also {
            TextViewCompat.setTextAppearance(bindingAdapter.leadView, it)
        }
        bindingAdapter.container.setBackgroundColor(config.cardBackground(context))
        bindingAdapter.footer.setBackgroundColor(config.footerBackground(context))
    }

    /**
     * The tag tooltip is set only for interactive configs, the same rule as the tag's
     * clickability.
     */
    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(bindingAdapter.btnTeaserBookmark, context.getString(R.string.teaser_bookmarks_tooltip))
        TooltipCompat.setTooltipText(bindingAdapter.tvTeaserCommentsCount, context.getString(R.string.teaser_comments_tooltip))
        TooltipCompat.setTooltipText(bindingAdapter.btnTeaserComment, context.getString(R.string.teaser_comments_tooltip))
        if (config.isInteractive())
            TooltipCompat.setTooltipText(bindingAdapter.tvTeaserTag, context.getString(R.string.teaser_tag_tooltip))
    }

    /**
     * Order matters where steps share state: the placeholder and the live flag animator exist only
     * after their setup calls, and the touch delegate is posted rather than built now.
     */
    private fun setupUi(context: Context) {
        this.setupTeaserSize(context)
        this.setupTeaserType(context)
        this.setupBottomIcons(context)
        this.setupLiveFlagAnimation()
        this.applyImageLayout()
        this.updateClickability()
        this.postTouchDelegate()
        this.setupTooltips(context)
    }


    private fun setTitle(title: String) {
        bindingAdapter.titleView.text = title
    }

    /**
     * Three cases: the config hides the subtitle, so it is gone; the text is empty, so it is
     * invisible but keeps its space; otherwise it is shown with the text. Null-safe calls make
     * this a no-op when the layout has no subtitle view.
     */
    private fun updateSubtitle(subtitle: String) {
        if (!config.showsSubtitle(context)) {
            bindingAdapter.subtitleView?.hide()
        } else if (TextUtils.isEmpty(subtitle)) {
            bindingAdapter.subtitleView?.makeInvisible()
        } else {
            bindingAdapter.subtitleView?.show()
            bindingAdapter.subtitleView?.text = subtitle
        }
    }

    /**
     * An empty tag stays invisible but keeps its space. A non-empty tag gets the opinion or
     * regular pill background only when the config is interactive, and a transparent background
     * otherwise.
     */
    private fun updateTag(text: String, opinion: Boolean) {
        if (TextUtils.isEmpty(text)) {
            bindingAdapter.tvTeaserTag.makeInvisible()
        } else {
            bindingAdapter.tvTeaserTag.show()
            bindingAdapter.tvTeaserTag.text = text
            if (config.isInteractive()) {
                if (opinion) {
                    bindingAdapter.tvTeaserTag.setBackground(ContextCompat.getDrawable(context, R.drawable.teaser_tag_opinion_background))
                } else {
                    bindingAdapter.tvTeaserTag.setBackground(ContextCompat.getDrawable(context, R.drawable.teaser_tag_background))
                }
            } else {
                bindingAdapter.tvTeaserTag.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * With actions hidden, leadView is already hidden by setupBottomIcons, so its text is not set.
     */
    private fun updateLead(lead: String) {

        if (!config.showsActions()) return

        bindingAdapter.leadView.text = lead
    }

    /**
     * clipToOutline together with the outline drawable as background clips the image to that
     * drawable's shape.
     */
    private fun applyOutline() {
        bindingAdapter.imageView.also {
            it.clipToOutline = true
            it.setBackgroundResource(R.drawable.teaser_image_outline)
        }
    }

    private fun setupLiveFlagAnimation() = LiveIndicator.also {
        val icon = it.createDot(context)
        liveFlagIcon = icon
        liveFlagAnimator = it.createBlinkAnimator(icon)
    }

    /**
     * Updates run in a fixed order on each call, so a reused card overwrites every field from the
     * previous model.
     */
    override fun bind(teaserArticleModel: TeaserCard.TeaserArticleModel) {
        if (isActivityGone()) return
        setTitle(teaserArticleModel.article().title())
        updateSubtitle(teaserArticleModel.article().subtitle())
        updateTag(teaserArticleModel.article().tag().tagText(), teaserArticleModel.state().isOpinion)
        loadImage(teaserArticleModel.state().imageUrl)
        updateLiveFlag(
            teaserArticleModel.state().liveFlagText,
            teaserArticleModel.state().liveFlagAnimated,
            teaserArticleModel.state().isOpinion,
        )
        setPrimaryIcon(teaserArticleModel.state().primaryIcon)
        updateLead(teaserArticleModel.stats().lead())
        updateCommentsCount(teaserArticleModel.stats().commentsVisible(), teaserArticleModel.stats().commentsCount())
        updateBookmark(teaserArticleModel.stats().bookmarkVisible(), teaserArticleModel.stats().bookmarked())
        updateTextColors(teaserArticleModel.isHighlighted, teaserArticleModel)
    }

    override fun setBookmarkEnabled(enabled: Boolean) {
        bindingAdapter.btnTeaserBookmark.isEnabled = enabled
    }

    /**
     * Highlighted sets one colour on tag, title and subtitle: a theme attribute for opinion
     * teasers, otherwise the tertiary text colour. Not highlighted reapplies the text appearances,
     * tag and title from the config and subtitle from Text_Body2, to undo an earlier highlighted
     * bind on the same view.
     */
    override fun updateTextColors(highlighted: Boolean, teaserArticleModel: TeaserCard.TeaserArticleModel) {
        if (highlighted) {
            val textColor = if (teaserArticleModel.state().isOpinion)
                ColorResolver.resolveColor(context, R.attr.colorOnPrimarySurfaceSecondary)
            else
                ContextCompat.getColor(context, R.color.textColorTertiary)
            bindingAdapter.tvTeaserTag.setTextColor(textColor)
            bindingAdapter.titleView.setTextColor(textColor)
            bindingAdapter.subtitleView?.setTextColor(textColor)
        } else {
            config.tagStyle().also {
                TextViewCompat.setTextAppearance(bindingAdapter.tvTeaserTag, it)
            }
            config.titleStyle().also {
                TextViewCompat.setTextAppearance(bindingAdapter.titleView, it)
            }
            bindingAdapter.subtitleView?.also {
                TextViewCompat.setTextAppearance(it, R.style.Text_Body2)
            }
        }

    }

    /**
     * Visible with count 0 or below shows only the button, with the count invisible. Visible with
     * count 12 shows both the button and "12". Not visible makes both invisible, keeping their
     * space, unlike the bookmark, which is hidden.
     */
    override fun updateCommentsCount(visible: Boolean, count: Int) {
        if (!config.showsActions()) return
        if (visible) {
            bindingAdapter.btnTeaserComment.show()
            if (count > 0) {
                bindingAdapter.tvTeaserCommentsCount.show()
                bindingAdapter.tvTeaserCommentsCount.text = count.toString()
            } else {
                bindingAdapter.tvTeaserCommentsCount.makeInvisible()
            }
        } else {
            bindingAdapter.tvTeaserCommentsCount.makeInvisible()
            bindingAdapter.btnTeaserComment.makeInvisible()
        }
    }



    /**
     * Each click becomes RxUtil.NOTIFICATION; nothing happens until the caller subscribes.
     */
    override fun getBookmarkClicks(): Observable<Unit> =
        bindingAdapter.btnTeaserBookmark.clicks().map { RxUtil.NOTIFICATION }

    /**
     * Taps on either the comment button or the count text count as one comments click stream.
     */
    override fun getCommentsClicks(): Observable<Unit> =
        Observable.merge(bindingAdapter.btnTeaserComment.clicks(), bindingAdapter.tvTeaserCommentsCount.clicks())
            .map { RxUtil.NOTIFICATION }

    override fun getTagClicks(): Observable<Unit> = bindingAdapter.tvTeaserTag.clicks().map { RxUtil.NOTIFICATION }

    /**
     * An empty url shows the teaser placeholder, fitted and, unless the image outline is in use, on
     * the surface colour, and starts no Glide request.
     */
    fun loadImage(url: String) {
        if (TextUtils.isEmpty(url)) {
            // TeaserLayout.params must be set before an empty url arrives, or the !! throws.
            bindingAdapter.imageView.setImageDrawable(TeaserLayout.params!!.placeholder())
            if (!isImageTeaser)
                bindingAdapter.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
            bindingAdapter.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return
        }

        // The colour placeholder shows at once, and a non-image teaser's background is cleared so
        // the surface colour from an earlier empty-url bind does not stay behind the cropped
        // image.
        bindingAdapter.imageView.setImageDrawable(placeholderDrawable)
        if (!isImageTeaser)
            bindingAdapter.imageView.background = null
        bindingAdapter.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideImageLoader.with(context)
            .load(url)
            .placeholder(placeholderDrawable)
            .into(bindingAdapter.imageView)
    }
}
