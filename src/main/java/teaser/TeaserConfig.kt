package teaser

import android.content.Context
import android.content.res.Resources
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import feed.adapter.ToggleState

/**
 * How one kind of teaser card is laid out and styled, as resource ids resolved against the card's
 * context. [layout] On picks the opinion layout and Off the outlined image layout; null uses the
 * plain layout without the outline.
 */
class TeaserConfig(
    private val layout: ToggleState?,
    @DimenRes private val cardSizeRes: Int,
    @DimenRes private val cardPaddingRes: Int,
    @DimenRes private val imageHeightRes: Int,
    @StyleRes private val titleStyleRes: Int,
    @StyleRes private val tagStyleRes: Int,
    @StyleRes private val leadStyleRes: Int,
    @ColorRes private val textColorRes: Int,
    @ColorRes private val cardBackgroundRes: Int,
    @ColorRes private val footerBackgroundRes: Int,
    @BoolRes private val showsSubtitleRes: Int,
    private val interactive: Boolean,
    private val actions: Boolean
) {
    fun toggleState(): ToggleState? = layout

    /** Width and height of the primary icon, in pixels. */
    fun cardSize(context: Context): Int = context.resources.getDimensionPixelSize(cardSizeRes)

    fun cardPadding(context: Context): Int = context.resources.getDimensionPixelSize(cardPaddingRes)

    fun imageHeight(resources: Resources): Int = resources.getDimensionPixelSize(imageHeightRes)

    fun titleStyle(): Int = titleStyleRes

    fun tagStyle(): Int = tagStyleRes

    fun leadStyle(): Int = leadStyleRes

    /** The colour of the comment and bookmark icons and of the comments count. */
    fun textColor(context: Context): Int = ContextCompat.getColor(context, textColorRes)

    fun cardBackground(context: Context): Int = ContextCompat.getColor(context, cardBackgroundRes)

    fun footerBackground(context: Context): Int = ContextCompat.getColor(context, footerBackgroundRes)

    fun showsSubtitle(context: Context): Boolean = context.resources.getBoolean(showsSubtitleRes)

    /** Whether the tag can be tapped. */
    fun isInteractive(): Boolean = interactive

    /** Whether the bottom row (lead, comments, bookmark) is shown. */
    fun showsActions(): Boolean = actions
}
