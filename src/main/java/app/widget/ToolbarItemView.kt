/*
 * A toolbar item that inflates ToolbarItemBinding into this FrameLayout to show an icon and a
 * label. bind sets the icon and replaces the background with a drawable resolved by a
 * ColorwayWidgetPainter for the article style. getThemedDrawable is passed to the painter as a
 * function reference.
 */
package app.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import databinding.ToolbarItemBinding
import theme.ThemeDrawables

class ToolbarItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Passing this as the parent attaches the inflated views as children of this view.
     */
    private val binding: ToolbarItemBinding = ToolbarItemBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private fun getThemedDrawable(context: Context, themeAttr: Int, defaultResId: Int): Drawable {
        return ThemeDrawables.getThemedDrawable(context, themeAttr, defaultResId)
    }

    fun bind(drawable: Drawable, articleStyle: String) {
        binding.icon.setImageDrawable(drawable)
        // A new painter is made on each bind, and each bind replaces the background.
        val painter = ColorwayWidgetPainter(articleStyle)
        val backgroundDrawable: Drawable =
            painter.resolveDrawable(context, R.drawable.bottom_toolbar_item_background, ::getThemedDrawable)

        background = backgroundDrawable
    }

    fun setLabel(label: CharSequence) {
        binding.label.text = label
    }
}
