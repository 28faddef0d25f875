/*
 * Shows an article's cover inside a ConstraintLayout that inflates the cover binding into itself.
 * It hands corner transformations, placeholder drawables and credit text to an ArticleCoverHelper.
 * attachLoader must run before loadImage or showPlaceholder if placeholders are wanted; until then
 * createDrawable and getDefaultPlaceholder return null. loadImage chooses between a single cover
 * image and a blurred square plus wide pair, and sends both through GlideImageLoader. The child
 * right after coverImage is an overlay slot that replaceCoverView fills and clearCoverView
 * empties, and showing or hiding the caption changes this view's own bottom margin.
 */
package app.articlecover

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.coventry.telegraph.R
import com.solrodor.news.utils.PlaceholderProvider
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.config.GlideImageLoader
import databinding.CoverBinding
import ui.shape.CornerType
import common.findActivity

class ArticleContentCoverView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ArticleCoverView {
    /**
     * The class's simple name is the tag the helper passes to the placeholder provider when
     * binding and creating placeholders.
     */
    private val coverHelper = ArticleCoverHelper(context, ArticleContentCoverView::class.java.simpleName)
    /**
     * Inflated with this view as parent; replaceCoverView and clearCoverView rely on coverImage
     * being a direct child when they call indexOfChild.
     */
    private val binding: CoverBinding = CoverBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read only as the corner radius for the logo background in getPlaceholderBackground.
     */
    private var cornerRadius: Int = 0
    /**
     * Logo background, built on the first showPlaceholderLogo call and reused on later calls.
     */
    private var placeholder: Drawable? = null

    /**
     * Sets full width, wrap-content height, equal left and right margins and a top margin;
     * setLayoutBottomMargin later edits these same ConstraintLayout params.
     */
    init {
        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.article_cover_element_margin)
            leftMargin = horizontalMargin
            rightMargin = horizontalMargin
            topMargin = resources.getDimensionPixelSize(R.dimen.media_caption_margin)
        }

        this.layoutParams = layoutParams
    }

    /**
     * Stores the provider in the helper (null clears it) and lets the provider bind
     * placeholderView; placeholder creation depends on this call.
     */
    fun attachLoader(loader: PlaceholderProvider?, placeholderView: View) {
        coverHelper.bindLoader(loader, placeholderView)
    }

    override fun loadImage(src: String?, width: Int, height: Int, cornerType: CornerType) {
        val activity = findActivity()
        // Returns with nothing changed when there is no hosting activity or it is finishing or
        // destroyed, so no Glide request starts for a screen that is going away.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val placeholder = createDrawable(width, height, cornerType)
        // AllCorners and TopCorners map to shared rounded transformations; any other CornerType
        // gets the zero-radius one.
        val cornersTransformation = getCornerTransformation(cornerType)
        val imageLoader = GlideImageLoader.with(context)

        // Only a strictly wider size uses coverImage: 1200x800 does, 800x800 and 600x900 don't.
        // The others get squareImage with the extra BlurTransformation(50) step plus an untransformed wideImage,
        // both from the same source.
        if (width > height) {
            binding.coverImage.visibility = View.VISIBLE
            binding.squareImage.visibility = View.GONE
            binding.wideImage.visibility = View.GONE

            // size the cover to the placeholder
            binding.coverImage.apply {
                setImageDrawable(placeholder)
                // Clears the rounded background that showPlaceholderLogo may have left on
                // coverImage.
                background = null
                // Without an attached loader, createDrawable returns null and the cover height
                // falls back to 0.
                layoutParams.height = placeholder?.intrinsicHeight ?: 0
                requestLayout()

                // Center crop runs before rounding, so the corners are cut from the already
                // cropped bitmap.
                imageLoader.load(src)
                        .transform(getCenterCropTransformation(), cornersTransformation)
                        .placeholder(placeholder)
                        .into(this)
            }

        } else {
            binding.coverImage.visibility = View.GONE
            binding.squareImage.visibility = View.VISIBLE
            binding.wideImage.visibility = View.VISIBLE

            imageLoader.load(src)
                    .transform(getCenterCropTransformation(), BlurTransformation(50), cornersTransformation)
                    .placeholder(placeholder)
                    .into(binding.squareImage)

            imageLoader.load(src)
                    .placeholder(placeholder)
                    .into(binding.wideImage)
        }
    }

    /**
     * Runs the same activity check and layout choice as loadImage with a null source; with no
     * fallback or error drawable set, Glide shows the placeholder.
     */
    override fun loadImageWithoutUrl(width: Int, height: Int, cornerType: CornerType) {
        loadImage(null, width, height, cornerType)
    }

    fun getCornerTransformation(cornerType: CornerType): RoundedCornersTransformation = coverHelper.getCornerTransformation(cornerType)

    fun createDrawable(width: Int, height: Int, cornerType: CornerType): Drawable? =
            coverHelper.createDrawable(width, height, cornerType)

    /**
     * With a credit, the helper shows the formatted credit text and removes the caption padding;
     * with null it hides the credit view and pads the caption by the default margin.
     */
    fun attachCredit(captionTextView: TextView?, creditTextView: TextView?, credit: String?) {
        coverHelper.bindCredit(captionTextView, creditTextView, credit)
    }

    fun getCenterCropTransformation(): BitmapTransformation = coverHelper.getCenterCropTransformation()

    fun getDefaultPlaceholder(): Drawable? = coverHelper.getDefaultPlaceholder()

    /**
     * While the caption is hidden, this view's bottom margin is the caption margin dimension;
     * showCaption sets it back to 0.
     */
    override fun hideCaption() {
        binding.caption.root.visibility = View.GONE
        applyCaptionMargin()
    }

    override fun showCaption(caption: String?, credit: String?) {
        binding.caption.root.visibility = View.VISIBLE
        binding.caption.captionText.text = caption
        attachCredit(binding.caption.captionText, binding.caption.creditText, credit)
        resetBottomMargin()
    }

    /**
     * With no loader attached the default placeholder is null, which clears coverImage.
     */
    override fun showPlaceholder() {
        binding.coverImage.setImageDrawable(getDefaultPlaceholder())
        binding.placeholderView.visibility = View.VISIBLE
    }

    override fun hidePlaceholder() {
        binding.placeholderView.visibility = View.GONE
    }

    /**
     * isShown also requires every ancestor to be visible, so this can be false while
     * placeholderView itself is VISIBLE.
     */
    fun isPlaceholderShown(): Boolean = binding.placeholderView.isShown

    /**
     * Shows the app logo fitted inside coverImage over a colored rounded background and fixes the
     * height to a logo dimension; the wide branch of loadImage later resets the background and the
     * height.
     */
    override fun showPlaceholderLogo(cornerType: CornerType) {
        binding.coverImage.apply {
            setImageResource(R.drawable.ic_app_logo)
            background = getPlaceholderBackground(cornerType)
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams?.height = resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height)
            requestLayout()
        }
    }

    override fun hideShareIcon() {
        binding.shareIcon.visibility = View.GONE
    }

    override fun getShareIconView(): View = binding.shareIcon

    override fun showShareIcon() {
        binding.shareIcon.visibility = View.VISIBLE
    }

    override fun showIcon(@DrawableRes iconRes: Int, @ColorRes tint: Int, @StringRes desc: Int) {
        binding.icon.apply {
            visibility = View.VISIBLE
            setImageResource(iconRes)
            contentDescription = resources.getString(desc)
        }
    }

    override fun hideIcon() {
        binding.icon.visibility = View.GONE
    }

    /**
     * Moves view out of any current parent into the slot after coverImage and stretches it over
     * coverImage's bounds, while coverImage shows a solid gray image underneath.
     */
    override fun replaceCoverView(view: View) {
        (view.parent as ViewGroup?)?.removeView(view)

        binding.coverImage.apply {
            visibility = View.VISIBLE
            GlideImageLoader.with(context).load(R.drawable.placeholder_solid_gray).into(this)
        }
        // The overlay slot is the index just after coverImage; clearCoverView inspects the same
        // slot.
        val nextViewPosition = indexOfChild(binding.coverImage) + 1

        // If this is a subsequent image - replace it instead of adding a new one
        val child = getChildAt(nextViewPosition)
        // Compares exact runtime classes, not ids, so any child of the same class in that slot is
        // removed before the new view is added.
        if (child::class.java == view::class.java) {
            removeView(child)
        }

        // A 0 size together with all four sides connected to coverImage means match constraints in
        // ConstraintLayout, so the view takes coverImage's size.
        view.layoutParams = ViewGroup.LayoutParams(0, 0)
        addView(view, nextViewPosition)

        // Cloning copies the constraints of every current child so applyTo keeps their layout;
        // every child, including view, needs an id for clone and connect.
        val set = ConstraintSet()
        set.clone(this)
        set.connect(view.id, ConstraintSet.START, binding.coverImage.id, ConstraintSet.START)
        set.connect(view.id, ConstraintSet.TOP, binding.coverImage.id, ConstraintSet.TOP)
        set.connect(view.id, ConstraintSet.END, binding.coverImage.id, ConstraintSet.END)
        set.connect(view.id, ConstraintSet.BOTTOM, binding.coverImage.id, ConstraintSet.BOTTOM)
        set.applyTo(this)
    }

    /**
     * Removes the overlay slot after coverImage unless it holds the cover icon or the
     * content-not-available label, then makes coverImage visible again.
     */
    override fun clearCoverView() {
        val index = indexOfChild(binding.coverImage) + 1
        val otherCover = getChildAt(index)
        if (otherCover.id != R.id.ivCoverIcon && otherCover.id != R.id.lblContentNotAvailable) {
            removeView(otherCover)
        }
        binding.coverImage.visibility = View.VISIBLE
    }

    private fun getPlaceholderBackground(cornerType: CornerType): Drawable {
        if (placeholder == null) {
            placeholder = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
                cornerRadii = CornerType.createRadii(cornerType, cornerRadius.toFloat())
            }
        }
        return placeholder as Drawable
    }

    private fun applyCaptionMargin() {
        setLayoutBottomMargin(resources.getDimensionPixelSize(R.dimen.media_caption_margin))
    }

    private fun resetBottomMargin() {
        setLayoutBottomMargin(0)
    }

    /**
     * Acts only when the params are ConstraintLayout.LayoutParams, as init sets them; reassigning
     * layoutParams makes the new margin take effect on the next layout.
     */
    private fun setLayoutBottomMargin(margin: Int) {
        val layoutParams = layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.bottomMargin = margin
            this.layoutParams = layoutParams
        }
    }
}
