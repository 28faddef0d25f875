/*
 * Declares what a cover view offers its caller: image loading with or without a source,
 * placeholder and logo states, caption, share and icon visibility, and swapping an overlay view
 * over the cover.
 */
package app.articlecover

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.shape.CornerType

interface ArticleCoverView {
    fun hideIcon()
    fun loadImage(src: String?, width: Int, height: Int, cornerType: CornerType)
    fun loadImageWithoutUrl(width: Int, height: Int, cornerType: CornerType)
    fun hidePlaceholder()
    fun showPlaceholder()
    fun showPlaceholderLogo(cornerType: CornerType)
    fun hideShareIcon()
    fun getShareIconView(): View
    fun hideCaption()
    fun showCaption(caption: String?, credit: String?)
    fun showShareIcon()
    fun showIcon(@DrawableRes iconRes: Int, @ColorRes tint: Int, @StringRes desc: Int)
    fun replaceCoverView(view: View)
    fun clearCoverView()
}
