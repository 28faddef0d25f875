/*
 * Lays out an image with caption and credit, a column of HTML paragraphs, and one full-width
 * overflow paragraph. The init block inflates the layout and looks up its child views, so bind can
 * be called right after construction. bind clears old paragraph views and adds one styled text
 * view per paragraph. It styles the full-width view the same way, then loads the image with Glide
 * using top-rounded corners and a placeholder sized from the image. Corner, placeholder, caption
 * and tracking work is delegated to ArticleCoverHelper.
 */
package app.article

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.articlecover.ArticleCoverHelper
import app.config.GlideImageLoader
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as CornerRadii
import theme.ColorResolver
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.coventry.telegraph.R
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.solrodor.news.utils.PlaceholderProvider
import ui.shape.CornerType

class OverFlowingContentView(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, set, defStyleAttr) {
    /**
     * Assigned in init from the inflated layout; reading any of these before init has run would
     * throw.
     */
    private lateinit var imageView: ImageView
    private lateinit var paragraphsContainer: LinearLayout
    private lateinit var captionView: TextView
    private lateinit var creditView: TextView
    private lateinit var fullWidthView: MaterialTextView
    /**
     * Created with this class's simple name as its tag.
     */
    private val helper = ArticleCoverHelper(
        context,
        OverFlowingContentView::class.java.simpleName
    )

    init {
        inflate(context, R.layout.overflowing_view, this)
        imageView = findViewById(R.id.ivOverFlowing)
        paragraphsContainer = findViewById(R.id.llOverFlowingParagraphs)
        captionView = findViewById(R.id.lblImageContentCaption)
        creditView = findViewById(R.id.lblImageContentCredit)
        fullWidthView = findViewById(R.id.lblOverFlowingFullWidth)

        // Applies the same large margin at start and end of the paragraph column, and none at top
        // or bottom.
        resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            .run { paragraphsContainer.setPaddingRelative(this, 0, this, 0) }
    }

    /**
     * Creates a new text view on every call; bind removes the previous ones first, so rebinding
     * does not stack paragraphs.
     */
    private fun addParagraph(
        paragraphText: String,
        textSizeProvider: TextMetricsSource,
        bottomPadding: Int
    ) {
        val paragraphView = MaterialTextView(context)
        configureParagraph(
            view = paragraphView,
            textSizeProvider = textSizeProvider,
            formattedHtml = paragraphText,
            bottomPadding = bottomPadding
        )
        paragraphsContainer.addView(paragraphView)
    }

    private fun configureParagraph(
        view: MaterialTextView,
        textSizeProvider: TextMetricsSource,
        formattedHtml: String,
        bottomPadding: Int
    ) {
        bindParagraphStyle(view, textSizeProvider, formattedHtml)
        // Sets only bottom padding; start, top and end padding become zero.
        view.setPaddingRelative(0, 0, 0, bottomPadding)
    }

    /**
     * Shared by the added paragraphs and the full-width view so both render alike. The fixed extra
     * spacing is added on top of normal line height (multiplier 1.0). Links get the colorway
     * attribute colour, and ArticleLinkMovementMethod handles taps on them.
     */
    private fun bindParagraphStyle(
        view: MaterialTextView,
        textSizeProvider: TextMetricsSource,
        text: String
    ) {
        TextViewCompat.setTextAppearance(view, R.style.TextAppearance_Body1_Paragraph)
        view.setLineSpacing(
            resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(),
            1.0f
        )
        view.setTextColor(
            ColorResolver.resolveColor(context, android.R.attr.textColorSecondary)
        )
        view.setLinkTextColor(ColorResolver.resolveColor(context, R.attr.colorway))
        view.movementMethod = ArticleLinkMovementMethod
        // The size is in sp, so it follows the user's font scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.getBodySize())
        // textSizeProvider.lines is passed as the bullet radius and the small gap dimension as the
        // bullet gap.
        view.text = TextFormatter.formatText(
            text,
            textSizeProvider.lines,
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
        )
    }

    fun bind(
        overFlowingContent: OverFlowingContent,
        textSizeProvider: TextMetricsSource
    ) {
        // Clears views from any earlier bind so a reused view shows only the new paragraphs.
        paragraphsContainer.removeAllViews()
        val paragraphVerticalMargin =
            resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
        overFlowingContent.paragraphs.forEachIndexed { index, parsedBodyContent ->
            addParagraph(
                paragraphText = parsedBodyContent.text.orEmpty(),
                textSizeProvider = textSizeProvider,
                bottomPadding = if (index == overFlowingContent.paragraphs.size - 1) {
                    0
                } else {
                    paragraphVerticalMargin
                }
            )
        }

        bindParagraphStyle(
            fullWidthView,
            textSizeProvider,
            overFlowingContent.overFlowParagraph.text.orEmpty()
        )

        // FitCenter runs before rounding, so corners are rounded on the already scaled bitmap.
        val requestBuilder = GlideImageLoader.with(context).load(overFlowingContent.image.url).transform(
            FitCenter(),
            createCornerTransformation(CornerType.TopCorners)
        )

        requestBuilder
            .placeholder(
                createCornerBackground(
                    width = overFlowingContent.image.width ?: 0,
                    height = overFlowingContent.image.height ?: 0,
                    cornersType = CornerType.TopCorners
                )
            )
            .into(imageView)
        captionView.text = overFlowingContent.image.caption
        bindCaption(captionView, creditView, overFlowingContent.image.credit)
    }

    /**
     * This and the public helpers below only forward to ArticleCoverHelper.
     */
    fun createCornerTransformation(cornersType: CornerType): CornerRadii =
        helper.getCornerTransformation(cornersType)

    fun createCornerBackground(width: Int, height: Int, cornersType: CornerType): Drawable? =
        helper.createDrawable(width, height, cornersType)

    fun bindCaption(captionView: TextView?, creditView: TextView?, credit: String?) =
        helper.bindCredit(captionView, creditView, credit)

    fun bindTracking(placeholderProvider: PlaceholderProvider?, view: View) =
        helper.bindLoader(placeholderProvider, view)

    fun getCenterCropTransformation(): BitmapTransformation = helper.getCenterCropTransformation()

    fun getDefaultPlaceholder(): Drawable? = helper.getDefaultPlaceholder()
}
